package form.transaction;

/** Named by ExportSalesEntry's loggers only. */
public class PurchaseEntry {
}
