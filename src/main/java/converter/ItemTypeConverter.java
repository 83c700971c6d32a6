package converter;

public class ItemTypeConverter extends CodeConverter {

  public ItemTypeConverter() {
    super("GE", "General", "Export");
  }

}
