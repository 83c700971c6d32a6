package converter;

public class MasterStatusConverter extends CodeConverter {

  public MasterStatusConverter() {
    super("AI", "Active", "Inactive");
  }

}
