package converter;

public class SupplierTypeConverter extends CodeConverter {

  public SupplierTypeConverter() {
    super("LI", "Local", "Imported");
  }

}
