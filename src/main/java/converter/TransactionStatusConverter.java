package converter;

public class TransactionStatusConverter extends CodeConverter {

  public TransactionStatusConverter() {
    super("NAC", "Draft", "Posted", "Cancelled");
  }

}
