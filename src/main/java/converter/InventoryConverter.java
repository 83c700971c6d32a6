package converter;

public class InventoryConverter extends CodeConverter {

  public InventoryConverter() {
    super("012", "Non-Inventory", "Charges", "Inventory");
  }

}
