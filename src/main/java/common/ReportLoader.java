/*
 * Fills compiled JasperReports templates loaded from the classpath folder report/ and sends the
 * result to a viewer, to a PDF or XLSX file in the temp directory, or to a printer. Report data
 * comes either from a Swing TableModel or from the JDBC connection unwrapped from a JPA
 * EntityManager, with named parameters passed in a HashMap. Most public show and print methods
 * only build that parameter map and pick a report name, then call one of a few loaders. The
 * database loaders share the same steps: load the .jasper, fill it, refill from a "Full" variant
 * when the page count exceeds a limit, then output. They begin a transaction only when none is
 * active and roll back just the one they began, leaving a caller's transaction alone.
 */
package common;

import control.JasperViewPanel;

import entity.Site;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;
import javax.persistence.EntityManager;
import javax.print.Doc;
import javax.print.DocFlavor;
import javax.print.DocPrintJob;
import javax.print.PrintException;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.SimpleDoc;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.swing.table.TableModel;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.data.JRTableModelDataSource;
import net.sf.jasperreports.engine.export.JRTextExporterParameter;
import net.sf.jasperreports.engine.export.ooxml.JRXlsxExporter;
import net.sf.jasperreports.engine.util.JRLoader;
import net.sf.jasperreports.export.SimpleExporterInput;
import net.sf.jasperreports.export.SimpleOutputStreamExporterOutput;
import net.sf.jasperreports.export.SimpleXlsxReportConfiguration;

/**
 * Has only static methods and no fields, so calls do not share state apart from the map a caller
 * passes in, which several loaders add entries to.
 */
public class ReportLoader {

   public static void loadAsExcel(String counterReport, HashMap hashMap, EntityManager entityManager) {
      throw new UnsupportedOperationException("Not supported yet.");
   }

   public static void loadReport(String reportName, TableModel model) throws JRException {

      // The template is read through the system class loader as report/<name>.jasper, so "Hold"
      // becomes report/Hold.jasper. JRTableModelDataSource matches report fields to TableModel
      // column names. The empty HashMap leaves every parameter at its template default.
      JasperReport jasperReport = (JasperReport) JRLoader.loadObject(ClassLoader.getSystemResourceAsStream("report/" + reportName + ".jasper"));
      JasperPrint jasperPrint = JasperFillManager.fillReport(jasperReport, new HashMap(), new JRTableModelDataSource(model));
      // Naming the print after the report name replaces whatever name the fill gave it, so the
      // viewer receives a print labelled with the name the caller used.
      jasperPrint.setName(reportName);
      JasperViewPanel.viewReport(jasperPrint);

   }

   /**
    * Does the same work as the two-argument overload, with caller-supplied parameters;
    * loadReport(String, HashMap, TableModel) below does identical work and differs only in
    * argument order.
    */
   public static void loadReport(String reportName, TableModel model, HashMap map) throws JRException {

      JasperReport jasperReport = (JasperReport) JRLoader.loadObject(ClassLoader.getSystemResourceAsStream("report/" + reportName + ".jasper"));
      JasperPrint jasperPrint = JasperFillManager.fillReport(jasperReport, map, new JRTableModelDataSource(model));
      jasperPrint.setName(reportName);
      JasperViewPanel.viewReport(jasperPrint);

   }

   /**
    * Public entry for database-backed viewing. A page limit of 0 makes the size check in the
    * private overload skip, so only the base template is ever shown through this path.
    */
   public static void loadReport(String reportName, HashMap map, EntityManager entityManager) throws JRException {
      loadReport(reportName, map, entityManager, 0);
   }

   /**
    * pages is a page limit. When it is positive and the first fill yields more pages than that,
    * the report is filled again from report/<name>Full.jasper. Callers in this class pass 0 (no
    * check), 1 or 2.
    */
   private static void loadReport(String reportName, HashMap map, EntityManager entityManager, int pages) throws JRException {

      // ok records whether this call began the transaction, so the finally block rolls back only a
      // transaction this method owns.
      boolean ok = false;

      // The key is written into the caller's own map, so it is still there after the call.
      // Templates that build subreport paths from SUBREPORT_DIR find them under report/ on the
      // classpath.
      map.put("SUBREPORT_DIR", "report/");

      // A transaction is begun only when none is active. An existing one belongs to the caller and
      // is reused without being ended here.
      if (!entityManager.getTransaction().isActive()) {
         entityManager.getTransaction().begin();
         ok = true;
      }

      try {
      JasperReport jasperReport = (JasperReport) JRLoader.loadObject(ClassLoader.getSystemResourceAsStream("report/" + reportName + ".jasper"));

      // The property is set on the in-memory template, so spreadsheet exports of this print write
      // typed cells rather than text; the .jasper resource itself is unchanged.
      jasperReport.getPropertiesMap().setProperty("net.sf.jasperreports.export.xls.detect.cell.type", "true");

      // IS_IGNORE_PAGINATION is a built-in JasperReports parameter. Copying the template's own
      // flag into the map keeps pagination as designed and overwrites any value the caller put
      // under that key.
      map.put("IS_IGNORE_PAGINATION", jasperReport.isIgnorePagination());
      // unwrap(java.sql.Connection.class) hands JasperReports the connection behind the
      // EntityManager, so the report query runs on that session rather than on a separate
      // connection.
      JasperPrint jasperPrint = JasperFillManager.fillReport(jasperReport, map, entityManager.unwrap(java.sql.Connection.class));

      // Too many pages: refill with the "Full" variant of the report
      if (pages > 0) {

         // For example, showConsignmentReceipt passes 1. If the first fill has 3 pages, 3 > 1, so
         // the Full template is loaded and filled with the same map. With exactly 1 page the
         // original print is kept. On a refill the first print is discarded, so the query runs
         // twice.
         if (jasperPrint.getPages().size() > pages) {
            // A report called with a positive limit needs a report/<name>Full.jasper resource next
            // to the base one. It is filled with the same parameters and the same connection.
            jasperReport = (JasperReport) JRLoader.loadObject(ClassLoader.getSystemResourceAsStream("report/" + reportName + "Full.jasper"));
            jasperPrint = JasperFillManager.fillReport(jasperReport, map, entityManager.unwrap(java.sql.Connection.class));

         }
      }

      // The name set here is the base report name even when the Full variant was filled.
      jasperPrint.setName(reportName);
      // Viewing happens inside the try, so the rollback below runs after viewReport returns or
      // throws.
      JasperViewPanel.viewReport(jasperPrint);

      } finally {
         // A transaction opened here was only used for reading
         if (ok) {
            // Rolling back ends the transaction this method opened for the read without committing
            // anything. When ok is false, the caller's transaction is left active.
            entityManager.getTransaction().rollback();
         }
      }

   }

   /**
    * Same steps as loadReport(String, TableModel, HashMap). The map is used as given: no
    * SUBREPORT_DIR or pagination entry is added on the TableModel path.
    */
   public static void loadReport(String reportName, HashMap map, TableModel model) throws JRException {

      JasperReport jasperReport = (JasperReport) JRLoader.loadObject(ClassLoader.getSystemResourceAsStream("report/" + reportName + ".jasper"));
      JasperPrint jasperPrint = JasperFillManager.fillReport(jasperReport, map, new JRTableModelDataSource(model));
      jasperPrint.setName(reportName);
      JasperViewPanel.viewReport(jasperPrint);

   }

   /**
    * Exports to PDF instead of viewing. The limit of -1 is neither 0 nor positive, so both page
    * checks below skip and the base template is always the one exported.
    */
   public static void loadReportAsPDF(String reportName, HashMap map, EntityManager entityManager) throws JRException {
      loadReportAsPDF(reportName, map, entityManager, -1);
   }

   private static void loadReportAsPDF(String reportName, HashMap map, EntityManager entityManager, int pages) throws JRException {

      // As in loadReport, this key is added to the caller's map.
      map.put("SUBREPORT_DIR", "report/");

      // java.io.tmpdir is the JVM temp directory. The output path is <tmp>/<name>.pdf, for example
      // <tmp>/Request.pdf, so a later export of the same report writes to the same path.
      String temp = System.getProperty("java.io.tmpdir");

      boolean ok = false;

      if (!entityManager.getTransaction().isActive()) {
         entityManager.getTransaction().begin();
         ok = true;
      }

      // Turns a limit of 0 into 1, which means "one page, otherwise use Full". In the private
      // loadReport, by contrast, 0 skips the check. The public overload passes -1, which this step
      // leaves unchanged.
      if (pages == 0) {
         pages++;
      }
      try {
      JasperReport jasperReport = (JasperReport) JRLoader.loadObject(ClassLoader.getSystemResourceAsStream("report/" + reportName + ".jasper"));
      JasperPrint jasperPrint = JasperFillManager.fillReport(jasperReport, map, entityManager.unwrap(java.sql.Connection.class));

      // Same refill rule as in loadReport: a positive limit and more pages than it switch to
      // report/<name>Full.jasper.
      if (pages > 0) {
         if (jasperPrint.getPages().size() > pages) {
            jasperReport = (JasperReport) JRLoader.loadObject(ClassLoader.getSystemResourceAsStream("report/" + reportName + "Full.jasper"));
            jasperPrint = JasperFillManager.fillReport(jasperReport, map, entityManager.unwrap(java.sql.Connection.class));

         }
      }

      // The PDF is written before any launch is tried. A JRException here propagates after the
      // finally block has rolled back, and no process is started.
      JasperExportManager.exportReportToPdfFile(jasperPrint, temp + "/" + reportName + ".pdf");

      try {

         // Runs the Windows command interpreter's start command on the path, which opens the file
         // in the program associated with .pdf. ProcessBuilder.start returns without waiting for
         // that program to exit.
         new ProcessBuilder("cmd", "/c start " + temp + "/" + reportName + ".pdf").start();
      } catch (IOException ex) {
         // An IOException from launching is caught here, so the method completes normally once the
         // PDF has been written.
         ex.getMessage();
      }

      } finally {
         if (ok) {
            entityManager.getTransaction().rollback();
         }
      }

   }

   /**
    * Like loadReportAsPDF, but with no Full check and no launch. It writes <tmp>/<name>.pdf and
    * returns that File for the caller to use.
    */
   public static File getPDF(String reportName, HashMap map, EntityManager entityManager) throws JRException {
      File file = null;
      map.put("SUBREPORT_DIR", "report/");

      String temp = System.getProperty("java.io.tmpdir");

      boolean ok = false;

      if (!entityManager.getTransaction().isActive()) {
         entityManager.getTransaction().begin();
         ok = true;
      }

      try {
      // The same fill steps as the other database loaders, minus the pagination flag, the
      // cell-type property and the page-limit refill.
      JasperReport jasperReport = (JasperReport) JRLoader.loadObject(ClassLoader.getSystemResourceAsStream("report/" + reportName + ".jasper"));
      JasperPrint jasperPrint = JasperFillManager.fillReport(jasperReport, map, entityManager.unwrap(java.sql.Connection.class));
      JasperExportManager.exportReportToPdfFile(jasperPrint, temp + "/" + reportName + ".pdf");

      // A File is only a path. It is built after the export succeeded, so a normal return points
      // at the PDF just written; a failed fill or export throws before this line.
      file = new File(temp + "/" + reportName + ".pdf");

      } finally {
         if (ok) {
            entityManager.getTransaction().rollback();
         }
      }
      return file;

   }

   /**
    * Public XLSX export. As with PDF, the -1 limit means the base template is always the one
    * exported.
    */
   public static void loadReportAsExcel(String reportName, HashMap map, EntityManager entityManager) throws JRException {
      loadReportAsExcel(reportName, map, entityManager, -1);
   }

   private static void loadReportAsExcel(String reportName, HashMap map, EntityManager entityManager, int pages) throws JRException {

      map.put("SUBREPORT_DIR", "report/");

      String temp = System.getProperty("java.io.tmpdir");

      // A random UUID goes into the file name, for example <tmp>/ItemSalesReport<uuid>.xlsx, so
      // each export writes a new file instead of reusing one path.
      String token = UUID.randomUUID().toString();

      boolean ok = false;

      if (!entityManager.getTransaction().isActive()) {
         entityManager.getTransaction().begin();
         ok = true;
      }

      // Only a limit of 0 is changed. The public overload's -1 passes through unchanged and skips
      // the refill.
      if (pages == 0) {
         pages++;
      }
      try {
      JasperReport jasperReport = (JasperReport) JRLoader.loadObject(ClassLoader.getSystemResourceAsStream("report/" + reportName + ".jasper"));
      JasperPrint jasperPrint = JasperFillManager.fillReport(jasperReport, map, entityManager.unwrap(java.sql.Connection.class));

      if (pages > 0) {
         if (jasperPrint.getPages().size() > pages) {
            jasperReport = (JasperReport) JRLoader.loadObject(ClassLoader.getSystemResourceAsStream("report/" + reportName + "Full.jasper"));
            jasperPrint = JasperFillManager.fillReport(jasperReport, map, entityManager.unwrap(java.sql.Connection.class));

         }
      }

      // The exporter takes its input, output path and configuration before exportReport writes the
      // workbook; all three must be set first.
      JRXlsxExporter exporter = new JRXlsxExporter();
      exporter.setExporterInput(new SimpleExporterInput(jasperPrint));
      exporter.setExporterOutput(new SimpleOutputStreamExporterOutput(temp + "/" + reportName + token + ".xlsx"));

      SimpleXlsxReportConfiguration configuration = new SimpleXlsxReportConfiguration();

      // With these settings, all pages go on one sheet rather than one sheet per page, and cell
      // types are detected from the values. Row spans are kept rather than collapsed, and images
      // and graphic lines are left out. Grid lines are shown, no white page background is forced,
      // and cell borders are kept.
      configuration.setOnePagePerSheet(false);
      configuration.setDetectCellType(true);
      configuration.setCollapseRowSpan(false);
      configuration.setIgnoreGraphics(true);
      configuration.setShowGridLines(true);
      configuration.setWhitePageBackground(false);
      configuration.setIgnoreCellBorder(false);

      exporter.setConfiguration(configuration);

      exporter.exportReport();

      try {

         // The token is part of this path, so the start command opens exactly the workbook just
         // written, using the program associated with .xlsx.
         new ProcessBuilder("cmd", "/c start " + temp + "/" + reportName + token + ".xlsx").start();

      } catch (IOException ex) {
         // An IOException from launching is caught, so the method completes normally once the
         // workbook exists.
         ex.getMessage();
      }

      } finally {
         if (ok) {
            entityManager.getTransaction().rollback();
         }
      }

   }

   /**
    * Fills like the private loadReport, with the cell-type property, the pagination flag and the
    * Full refill, but sends the print to a printer. Every caller in this class passes 0, so no
    * refill happens through them.
    */
   private static void printReportDefault(String reportName, HashMap map, EntityManager entityManager, int pages) throws JRException {
      boolean ok = false;
      map.put("SUBREPORT_DIR", "report/");

      if (!entityManager.getTransaction().isActive()) {
         entityManager.getTransaction().begin();

         ok = true;
      }

      try {
      JasperReport jasperReport = (JasperReport) JRLoader.loadObject(ClassLoader.getSystemResourceAsStream("report/" + reportName + ".jasper"));
      jasperReport.getPropertiesMap().setProperty("net.sf.jasperreports.export.xls.detect.cell.type", "true");

      map.put("IS_IGNORE_PAGINATION", jasperReport.isIgnorePagination());

      JasperPrint jasperPrint = JasperFillManager.fillReport(jasperReport, map, entityManager.unwrap(java.sql.Connection.class));

      if (pages > 0) {

         if (jasperPrint.getPages().size() > pages) {
            jasperReport = (JasperReport) JRLoader.loadObject(ClassLoader.getSystemResourceAsStream("report/" + reportName + "Full.jasper"));
            jasperPrint = JasperFillManager.fillReport(jasperReport, map, entityManager.unwrap(java.sql.Connection.class));

         }
      }

      jasperPrint.setName(reportName);
      // The false argument tells JasperPrintManager not to show a print dialog, so the job goes to
      // the default printer without user input.
      JasperPrintManager.printReport(jasperPrint, false);

      } finally {
         if (ok) {
            entityManager.getTransaction().rollback();
         }
      }

   }

   // Exports the report as plain text and sends it to the default (dot matrix) printer
   private static void printReportLX300(String reportName, HashMap map, EntityManager entityManager) {

      // Unlike the other database loaders, this one adds no SUBREPORT_DIR, no pagination flag and
      // no page-limit refill. Every exception, including a print failure, is logged and not
      // rethrown.
      boolean ok = false;
      try {

         if (!entityManager.getTransaction().isActive()) {
            entityManager.getTransaction().begin();

            ok = true;
         }
         // The template is loaded inside the try, so a missing resource or a fill error ends up in
         // the catch below and is logged.
         JasperReport jasperReport = (JasperReport) JRLoader.loadObject(ClassLoader.getSystemResourceAsStream("report/" + reportName + ".jasper"));

         JasperPrint jasperPrint = JasperFillManager.fillReport(jasperReport, map, entityManager.unwrap(java.sql.Connection.class));

         // createTempFile gives each call a fresh file with a unique name. It receives the text
         // export, and getPrinter deletes it after submitting the print job.
         File file = File.createTempFile("temp", ".txt");

         // The exporter is configured through the setParameter API, with the print, the output
         // file and the character cell size.
         net.sf.jasperreports.engine.export.JRTextExporter exporter = new net.sf.jasperreports.engine.export.JRTextExporter();
         exporter.setParameter(JRTextExporterParameter.JASPER_PRINT, jasperPrint);
         exporter.setParameter(JRTextExporterParameter.OUTPUT_FILE, file);
         // CHARACTER_WIDTH and CHARACTER_HEIGHT set the size of one text cell in report units, and
         // the exporter divides element positions and sizes by them to place text on a character
         // grid. For example, an element 100 units wide at width 5 spans 20 columns.
         exporter.setParameter(JRTextExporterParameter.CHARACTER_WIDTH, 5f);
         exporter.setParameter(JRTextExporterParameter.CHARACTER_HEIGHT, 12f);

         exporter.exportReport();

         // Printing happens before the rollback. The rollback here runs only on the success path;
         // the catch block covers failures.
         getPrinter(file);

         if (ok) {
            entityManager.getTransaction().rollback();
         }

      } catch (Exception ex) {
         Logger.getLogger(ReportLoader.class.getName()).log(Level.SEVERE, null, ex);
         // The extra isActive check covers an exception thrown by the rollback above, after which
         // the transaction may already be ended. Calling rollback on an inactive JPA transaction
         // throws IllegalStateException.
         if (ok && entityManager.getTransaction().isActive()) {
            entityManager.getTransaction().rollback();
         }
      }
   }

   /**
    * Sends the text file to the platform's default print service and then deletes it.
    * PrintException and FileNotFoundException propagate to printReportLX300, which catches and
    * logs them.
    */
   private static void getPrinter(File file) throws PrintException, FileNotFoundException {

      // AUTOSENSE lets the print service detect the document format from the stream contents. The
      // attribute set stays empty, so the printer's own defaults apply.
      DocFlavor flavor = DocFlavor.INPUT_STREAM.AUTOSENSE;
      PrintRequestAttributeSet pras = new HashPrintRequestAttributeSet();

      //Find the default service
      PrintService printService = PrintServiceLookup.lookupDefaultPrintService();

      DocPrintJob job = printService.createPrintJob();

      FileInputStream fis = new FileInputStream(file);
      // The null third argument means the document carries no attributes of its own.
      Doc doc = new SimpleDoc(fis, flavor, null);

      job.print(doc, pras);
      // The delete follows job.print, so it runs only when print returned without throwing.
      file.delete();

   }

   /**
    * Each show and print wrapper puts named parameters whose keys must match the parameter names
    * in the template, then calls a loader. Wrappers that catch exceptions end normally on failure;
    * the others pass JRException or IOException on to the caller.
    */
   public static void showPurchaseOrder(String purchasingNo, EntityManager entityManager) {
      try {
         HashMap map = new HashMap();
         map.put("purchasingNo", purchasingNo);
         // The three-argument loadReport applies a page limit of 0, so only
         // report/PurchaseOrder.jasper is used.
         loadReport("PurchaseOrder", map, entityManager);
      } catch (Exception ex) {
      }
   }

   public static void showNewPurchaseOrder(String purchasingNo, EntityManager entityManager) {
      try {
         HashMap map = new HashMap();
         map.put("purchasingNo", purchasingNo);
         loadReport("NewPurchaseOrder", map, entityManager);
      } catch (Exception ex) {
      }
   }

   /**
    * withdrawalNo is the key shared by the sales invoice, delivery slip, warehouse slip and other
    * withdrawal-based templates below.
    */
   public static void showSalesInvoice(String withdrawalNo, EntityManager entityManager) {
      try {
         HashMap map = new HashMap();
         map.put("withdrawalNo", withdrawalNo);
         loadReport("SalesInvoice", map, entityManager);
      } catch (Exception ex) {
      }
   }

   /**
    * A limit of 1 makes the private loadReport switch to ConsignmentReceiptFull.jasper when the
    * receipt runs past one page.
    */
   public static void showConsignmentReceipt(String withdrawalNo, EntityManager entityManager) {
      try {
         HashMap map = new HashMap();
         map.put("withdrawalNo", withdrawalNo);
         loadReport("ConsignmentReceipt", map, entityManager, 1);
      } catch (Exception ex) {
      }
   }

   /**
    * With a limit of 2, ReturnForm is shown as filled at one or two pages and refilled from
    * ReturnFormFull.jasper at three or more.
    */
   public static void showReturnForm(String returnNo, EntityManager entityManager) {
      try {
         HashMap map = new HashMap();
         map.put("returnNo", returnNo);
         loadReport("ReturnForm", map, entityManager, 2);
      } catch (Exception ex) {
      }
   }

   /**
    * ImageIO decodes the logo into an image passed as the Logo parameter. Read and fill errors are
    * not caught and reach the caller.
    */
   public static void showOfficialReceipt(String receiptNo, EntityManager entityManager) throws JRException, IOException {
      HashMap map = new HashMap();
      map.put("receiptNo", receiptNo);
      map.put("Logo", ImageIO.read(ClassLoader.getSystemResourceAsStream("report/logo.png")));
      loadReport("OfficialReceipt", map, entityManager);
   }

   /**
    * Same parameters as showOfficialReceipt, but every failure, including a logo that cannot be
    * read, is caught here.
    */
   public static void showAcknowledgementReceipt(String receiptNo, EntityManager entityManager) {
      try {
         HashMap map = new HashMap();
         map.put("receiptNo", receiptNo);
         map.put("Logo", ImageIO.read(ClassLoader.getSystemResourceAsStream("report/logo.png")));

         loadReport("AcknowledgementReceipt", map, entityManager);
      } catch (Exception ex) {
      }
   }

   /**
    * The caller supplies no parameters; the loader itself adds SUBREPORT_DIR and
    * IS_IGNORE_PAGINATION.
    */
   public static void showInventoryReport(EntityManager entityManager) {
      try {
         HashMap map = new HashMap();
         loadReport("Inventory", map, entityManager);
      } catch (Exception ex) {
      }
   }

   /**
    * The whole List goes in as one parameter value, so the template must declare withdrawalNo with
    * a collection type.
    */
   public static void showDeliverySlip(List withdrawalNo, EntityManager entityManager) {
      try {
         HashMap map = new HashMap();
         map.put("withdrawalNo", withdrawalNo);
         loadReport("DeliverySlip", map, entityManager);
      } catch (Exception ex) {
      }
   }

   /**
    * Same template and parameter as showDeliverySlip, but the output goes through printReportLX300
    * as text to the default printer instead of to the viewer.
    */
   public static void showDeliverySlipLX300(List withdrawalNo, EntityManager entityManager) {
      try {
         HashMap map = new HashMap();
         map.put("withdrawalNo", withdrawalNo);
         printReportLX300("DeliverySlip", map, entityManager);
      } catch (Exception ex) {
      }
   }

   /**
    * preparedBy is the string form of LoginInfo.getUser(). Any exception from that call or from
    * the fill is caught below, and nothing is shown.
    */
   public static void showStatementOfAccount(String customerCode, Date fromDate, Date toDate, EntityManager entityManager) {
      try {
         HashMap map = new HashMap();
         map.put("customerCode", customerCode);
         map.put("fromDate", fromDate);
         map.put("toDate", toDate);
         map.put("preparedBy", LoginInfo.getUser().toString());

         loadReport("StatementOfAccount", map, entityManager);
      } catch (Exception ex) {
      }
   }

   public static void showChecklist(String receivingNo, EntityManager entityManager) throws IOException, JRException {
      HashMap map = new HashMap();
      map.put("receivingNo", receivingNo);

      loadReport("Checklist", map, entityManager);

   }

   /**
    * Exported to <tmp>/ReceivingReport.pdf and opened through the start command instead of being
    * shown in the viewer.
    */
   public static void showReceivingReport(String receivingNo, EntityManager entityManager) throws JRException {
      HashMap map = new HashMap();
      map.put("receivingNo", receivingNo);

      loadReportAsPDF("ReceivingReport", map, entityManager);

   }

   public static void showTransfers(String transferNo, EntityManager entityManager) throws JRException {
      HashMap map = new HashMap();
      map.put("transferNo", transferNo);

      loadReport("Transfer", map, entityManager);

   }

   /**
    * Overload keyed by statementNo instead of customer and dates. Both overloads fill the
    * StatementOfAccount template, which receives only the keys the chosen overload sets.
    */
   public static void showStatementOfAccount(String statementNo, EntityManager entityManager) throws JRException {
      HashMap map = new HashMap();
      map.put("statementNo", statementNo);

      loadReport("StatementOfAccount", map, entityManager);

   }

   /**
    * The aging reports take only siteCode; AgingNumberOfDays and AgingWithDetails use the same
    * key.
    */
   public static void showAging(String siteCode, EntityManager entityManager) throws JRException {
      HashMap map = new HashMap();
      map.put("siteCode", siteCode);

      loadReport("AgingNumberOfDays", map, entityManager);

   }

   public static void showAgingWithDetails(String siteCode, EntityManager entityManager) throws JRException {
      HashMap map = new HashMap();
      map.put("siteCode", siteCode);

      loadReport("AgingWithDetails", map, entityManager);

   }

   /**
    * The list goes in under receivingID as a single collection value.
    */
   public static void showLabel(List list, EntityManager entityManager) throws JRException {
      HashMap map = new HashMap();
      map.put("receivingID", list);

      loadReport("Label", map, entityManager);

   }

   public static void showRequest(String requestNo, EntityManager entityManager) throws JRException {
      HashMap map = new HashMap();
      map.put("requestNo", requestNo);

      loadReportAsPDF("Request", map, entityManager);

   }

   /**
    * The argument goes in under canvassNo, and the PDF is written as <tmp>/Canvassing2.pdf.
    */
   public static void showCanvassing(String requestNo, EntityManager entityManager) throws JRException {
      HashMap map = new HashMap();
      map.put("canvassNo", requestNo);

      loadReportAsPDF("Canvassing2", map, entityManager);

   }

   /**
    * Only JRException is caught here, so a runtime exception from the fill or the viewer still
    * reaches the caller.
    */
   public static void showMemo(String memoNo, EntityManager entityManager) {
      try {
         HashMap map = new HashMap();
         map.put("memoNo", memoNo);

         loadReport("Memo", map, entityManager);
      } catch (JRException ex) {
      }

   }

   public static void showPayment(String paymentNo, EntityManager entityManager) {
      try {
         HashMap map = new HashMap();
         map.put("paymentNo", paymentNo);

         loadReport("Payment", map, entityManager);
      } catch (JRException ex) {
      }

   }

   public static void showCounter(String counterNo, EntityManager entityManager) {
      try {
         HashMap map = new HashMap();
         map.put("counterNo", counterNo);

         loadReport("Counter", map, entityManager);
      } catch (JRException ex) {
      }

   }

   /**
    * The Logo image is read inside the try, so a logo that cannot be read also ends the method
    * with no report.
    */
   public static void showPayslip(String payrollNo, EntityManager entityManager) {

      try {
         HashMap map = new HashMap();
         map.put("payrollNo", payrollNo);
         map.put("Logo", ImageIO.read(ClassLoader.getSystemResourceAsStream("report/logo.png")));
         loadReport("Payslip", map, entityManager);
      } catch (Exception ex) {
         ex.getMessage();
      }
   }

   /**
    * TableModel path: rows come from the model and no parameters are passed.
    */
   public static void showHold(TableModel model) throws JRException {

      loadReport("Hold", new HashMap(), model);

   }

   /**
    * The amount goes in twice: as a number and as the words returned by
    * NumberToWordsConverter.convert(amount). An exception from that call reaches the caller before
    * any template is loaded.
    */
   public static void showCheck(String bankCode, String supplierName, Date date, Double amount, EntityManager entityManager) throws IOException, JRException {
      HashMap map = new HashMap();
      map.put("supplierName", supplierName);
      map.put("date", date);
      map.put("amount", amount);
      map.put("amountInWords", NumberToWordsConverter.convert(amount));
      loadReport("BDO", map, entityManager);
   }

   public static void showCheckVoucher(String paymentNo, EntityManager entityManager) throws IOException, JRException {
      HashMap map = new HashMap();
      map.put("paymentNo", paymentNo);
      loadReport("CheckVouchers", map, entityManager);
   }

   public static void showVoucher(String counterNo, EntityManager entityManager) throws IOException, JRException {
      HashMap map = new HashMap();
      map.put("counterNo", counterNo);
      loadReport("Voucher", map, entityManager);
   }

   public static void showPaymentReceipt(String paymentNo, EntityManager entityManager) throws IOException, JRException {
      HashMap map = new HashMap();
      map.put("paymentNo", paymentNo);
      loadReport("PaymentReceipt", map, entityManager);
   }

   /**
    * start and end are autoboxed to Integer, so the Winners template must declare them as Integer.
    */
   public static void showWinners(String raffleNo, int start, int end, EntityManager entityManager) throws JRException {
      HashMap map = new HashMap();
      map.put("raffleNo", raffleNo);
      map.put("start", start);
      map.put("end", end);
      loadReport("Winners", map, entityManager);
   }

   /**
    * StartDate and EndDate, capitalised, are the keys for the date-range summaries, unlike the
    * lower-case startDate and endDate of showCustomerLedger.
    */
   public static void showDailySummary(Date startDate, Date endDate, EntityManager entityManager) {

      try {
         HashMap map = new HashMap();
         map.put("StartDate", startDate);
         map.put("EndDate", endDate);

         loadReport("DailySummary", map, entityManager);
      } catch (JRException ex) {
      }

   }

   /**
    * showMonthlySalesSummary and showMonthlySalesReport take the same dates but fill different
    * templates. Both print the JRException message to standard output.
    */
   public static void showMonthlySalesSummary(Date startDate, Date endDate, EntityManager entityManager) {
      try {
         HashMap map = new HashMap();
         map.put("StartDate", startDate);
         map.put("EndDate", endDate);

         loadReport("SalesReport", map, entityManager);
      } catch (JRException ex) {
         System.out.print(ex.getMessage());
      }
   }

   public static void showMonthlySalesReport(Date startDate, Date endDate, EntityManager entityManager) {
      try {
         HashMap map = new HashMap();
         map.put("StartDate", startDate);
         map.put("EndDate", endDate);

         loadReport("SalesReportNew", map, entityManager);
      } catch (JRException ex) {
         System.out.print(ex.getMessage());
      }
   }

   /**
    * The supplier goes in under Supplier, together with the date range.
    */
   public static void showPurchasesSummary(Date startDate, Date endDate, String supplier, EntityManager entityManager) {

      try {
         HashMap map = new HashMap();
         map.put("StartDate", startDate);
         map.put("EndDate", endDate);
         map.put("Supplier", supplier);

         loadReport("PurchasesSummary", map, entityManager);

      } catch (JRException ex) {
      }
   }

   /**
    * Prints CounterSub as text through printReportLX300, which catches and logs every exception,
    * so this method declares no checked exceptions.
    */
   public static void printCounter(String counterNo, Site site, EntityManager entityManager) {
      HashMap map = new HashMap();
      map.put("counterNo", counterNo);

      printReportLX300("CounterSub", map, entityManager);
   }

   /**
    * Same template and key as printCounter, shown in the viewer instead of printed.
    */
   public static void showCounter(String counterNo, Site site, EntityManager entityManager) throws JRException {
      HashMap map = new HashMap();
      map.put("counterNo", counterNo);

      loadReport("CounterSub", map, entityManager);
   }

   /**
    * Prints through printReportDefault with limit 0: no Full refill and no print dialog.
    */
   public static void printForwarder(String forwardNo, EntityManager entityManager) {
      try {
         HashMap map = new HashMap();
         map.put("forwardNo", forwardNo);

         printReportDefault("Forwarder", map, entityManager, 0);
      } catch (Exception ex) {
      }

   }

   public static void showForwarder(String forwardNo, EntityManager entityManager) throws JRException {
      HashMap map = new HashMap();
      map.put("forwardNo", forwardNo);

      loadReport("Forwarder", map, entityManager);

   }

   /**
    * The prefix test is case-sensitive. "DR-1001" fills DeliveryReceipt, "IS-2002" fills
    * ProductionIssuance, and anything else, such as "dr-1001" or "SO-3003", fills Quotation. The
    * image goes under lower-case logo, not Logo.
    */
   public static void showDeliveryReceipt(String withdrawalNo, EntityManager entityManager) throws IOException {
      try {
         HashMap map = new HashMap();
         map.put("withdrawalNo", withdrawalNo);
         map.put("logo", ImageIO.read(ClassLoader.getSystemResourceAsStream("report/logo.png")));

         // The number prefix selects the report layout
         if (withdrawalNo.startsWith("DR")) {
            loadReport("DeliveryReceipt", map, entityManager);
         } else if (withdrawalNo.startsWith("IS")) {
            loadReport("ProductionIssuance", map, entityManager);
         } else {
            loadReport("Quotation", map, entityManager);
         }

      } catch (JRException ex) {
      }

   }

   /**
    * Passes the sales order number under withdrawalNo, the same key showDeliveryReceipt uses when
    * it falls through to the Quotation template.
    */
   public static void showQuotation(String salesOrderNo, EntityManager entityManager) throws IOException {
      System.out.println(salesOrderNo);
      try {
         HashMap map = new HashMap();
         map.put("withdrawalNo", salesOrderNo);

         loadReport("Quotation", map, entityManager);

      } catch (JRException ex) {
      }
   }

   /**
    * salesOrderNo is the key for ExportSalesOrder, ExportQuotation and SalesOrder.
    */
   public static void showExportSalesOrder(String salesOrderNo, EntityManager entityManager) throws IOException {
      try {
         HashMap map = new HashMap();
         map.put("salesOrderNo", salesOrderNo);

         loadReport("ExportSalesOrder", map, entityManager);

      } catch (JRException ex) {
      }
   }

   public static void showExportQuotation(String salesOrderNo, EntityManager entityManager) throws IOException {
      try {
         HashMap map = new HashMap();
         map.put("salesOrderNo", salesOrderNo);
         map.put("SUBREPORT_DIR", "report/");
         loadReport("ExportQuotation", map, entityManager);

      } catch (JRException ex) {
      }

   }

   public static void showSalesOrder(String salesOrderNo, EntityManager entityManager) throws IOException {
      System.out.println(salesOrderNo);
      try {
         HashMap map = new HashMap();
         map.put("salesOrderNo", salesOrderNo);

         loadReport("SalesOrder", map, entityManager);

      } catch (JRException ex) {
      }
   }

   /**
    * With a limit of 1, CommissionFull.jasper replaces Commission when the first fill has more
    * than one page.
    */
   public static void showCommission(String commissionNo, EntityManager entityManager) {
      try {
         HashMap map = new HashMap();
         map.put("commissionNo", commissionNo);
         loadReport("Commission", map, entityManager, 1);
      } catch (JRException ex) {
      }

   }

   /**
    * Limit of 2, as in showReturnForm: refilled from ReturnToSupplierFull.jasper at three or more
    * pages.
    */
   public static void showReturnToSupplier(String returnNo, EntityManager entityManager) {
      try {
         HashMap map = new HashMap();
         map.put("returnNo", returnNo);
         loadReport("ReturnToSupplier", map, entityManager, 2);
      } catch (Exception ex) {
      }

   }

   public static void showMemoReceiving(String memoNo, EntityManager entityManager) {
      try {
         HashMap map = new HashMap();
         map.put("memoNo", memoNo);
         loadReport("MemoReceiving", map, entityManager);
      } catch (JRException ex) {
      }

   }

   public static void showWarehouseSlip(String withdrawalNo, EntityManager entityManager) {
      try {
         HashMap map = new HashMap();
         map.put("withdrawalNo", withdrawalNo);

         loadReport("WarehouseSlip", map, entityManager);
      } catch (Exception ex) {
      }
   }

   /**
    * Warehouse slip, PFGI and FITC reports each have a show method for the viewer and a print
    * method that goes through printReportDefault with limit 0.
    */
   public static void printWarehouseSlip(String withdrawalNo, EntityManager entityManager) {
      try {
         HashMap map = new HashMap();
         map.put("withdrawalNo", withdrawalNo);

         printReportDefault("WarehouseSlip", map, entityManager, 0);
      } catch (Exception ex) {
      }
   }

   public static void showWarehouseSlipWOPrice(String withdrawalNo, EntityManager entityManager) {
      try {
         HashMap map = new HashMap();
         map.put("withdrawalNo", withdrawalNo);

         loadReport("WarehouseSlipWOPrice", map, entityManager);
      } catch (Exception ex) {
      }
   }

   public static void printWarehouseSlipWOPrice(String withdrawalNo, EntityManager entityManager) {
      try {
         HashMap map = new HashMap();
         map.put("withdrawalNo", withdrawalNo);

         printReportDefault("WarehouseSlipWOPrice", map, entityManager, 0);
      } catch (Exception ex) {
      }
   }

   public static void showWarehouseSlipPriceOnly(String withdrawalNo, EntityManager entityManager) {
      try {
         HashMap map = new HashMap();
         map.put("withdrawalNo", withdrawalNo);

         loadReport("WarehouseSlipPriceOnly", map, entityManager);
      } catch (Exception ex) {
      }
   }

   public static void printWarehouseSlipPriceOnly(String withdrawalNo, EntityManager entityManager) {
      try {
         HashMap map = new HashMap();
         map.put("withdrawalNo", withdrawalNo);

         printReportDefault("WarehouseSlipPriceOnly", map, entityManager, 0);
      } catch (Exception ex) {
      }
   }

   public static void showPFGI(String withdrawalNo, EntityManager entityManager) {
      try {
         HashMap map = new HashMap();
         map.put("withdrawalNo", withdrawalNo);

         loadReport("PFGI", map, entityManager);
      } catch (Exception ex) {
      }
   }

   public static void printPFGI(String withdrawalNo, EntityManager entityManager) {
      try {
         HashMap map = new HashMap();
         map.put("withdrawalNo", withdrawalNo);

         printReportDefault("PFGI", map, entityManager, 0);
      } catch (Exception ex) {
      }
   }

   public static void showFITC(String withdrawalNo, EntityManager entityManager) {
      try {
         HashMap map = new HashMap();
         map.put("withdrawalNo", withdrawalNo);

         loadReport("FITC", map, entityManager);
      } catch (Exception ex) {
      }
   }

   public static void printFITC(String withdrawalNo, EntityManager entityManager) {
      try {
         HashMap map = new HashMap();
         map.put("withdrawalNo", withdrawalNo);

         printReportDefault("FITC", map, entityManager, 0);
      } catch (Exception ex) {
      }
   }

   /**
    * areaCode must not be null, since equals is called on it. "PF" picks philfish.jpg, and an
    * unmatched code such as "XX" falls to logo.png. If an image cannot be read, the error is
    * logged and the report is still filled, with no logo entry in the map.
    */
   public static void showSOA(String counterNo, Site site, String areaCode, EntityManager entityManager) throws JRException {
      HashMap map = new HashMap();
      map.put("counterNo", counterNo);

      // The area code selects the logo shown on the statement
      if (areaCode.equals("FN")) {
         try {
            map.put("logo", ImageIO.read(ClassLoader.getSystemResourceAsStream("report/fortuneNet.jpg")));
         } catch (IOException ex) {
            Logger.getLogger(ReportLoader.class.getName()).log(Level.SEVERE, null, ex);
         }

      } else if (areaCode.equals("FI")) {
         try {
            map.put("logo", ImageIO.read(ClassLoader.getSystemResourceAsStream("report/fitc.jpg")));
         } catch (IOException ex) {
            Logger.getLogger(ReportLoader.class.getName()).log(Level.SEVERE, null, ex);
         }

      } else if (areaCode.equals("PF")) {
         try {
            map.put("logo", ImageIO.read(ClassLoader.getSystemResourceAsStream("report/philfish.jpg")));
         } catch (IOException ex) {
            Logger.getLogger(ReportLoader.class.getName()).log(Level.SEVERE, null, ex);
         }

      } else if (areaCode.equals("NE")) {
         try {
            map.put("logo", ImageIO.read(ClassLoader.getSystemResourceAsStream("report/nettex.jpg")));
         } catch (IOException ex) {
            Logger.getLogger(ReportLoader.class.getName()).log(Level.SEVERE, null, ex);
         }

      } else {
         try {
            map.put("logo", ImageIO.read(ClassLoader.getSystemResourceAsStream("report/logo.png")));
         } catch (IOException ex) {
            Logger.getLogger(ReportLoader.class.getName()).log(Level.SEVERE, null, ex);
         }

      }

      loadReport("SOA", map, entityManager);

   }

   public static void showSOAList(String counterNo, Site site, EntityManager entityManager) throws JRException {
      HashMap map = new HashMap();
      map.put("counterNo", counterNo);

      loadReport("SOAList", map, entityManager);

   }

   /**
    * Every exception is caught here, so nothing from the fill reaches the caller.
    */
   public static void showOpenReport(String customerCode, String itemgroupCode, EntityManager entityManager) throws IOException {
      try {
         HashMap map = new HashMap();
         map.put("customerCode", customerCode);
         map.put("itemgroupCode", itemgroupCode);

         loadReport("OpenReport", map, entityManager);
      } catch (Exception ex) {
      }

   }

   /**
    * These TableModel reports put the user under login and call loadReport(name, model, map). No
    * database connection or transaction is involved.
    */
   public static void showCustomerGPM(String user, TableModel model) throws JRException {
      HashMap map = new HashMap();
      map.put("login", user);
      loadReport("CustomerGPM", model, map);

   }

   public static void showDeliveryWaybill(String user, TableModel model) throws JRException {
      HashMap map = new HashMap();
      map.put("login", user);
      loadReport("DeliveredWaybill", model, map);

   }

   public static void showDeliverySummary(String user, TableModel model) throws JRException {
      HashMap map = new HashMap();
      map.put("login", user);
      loadReport("DeliveriesSummary", model, map);

   }

   public static void showDailyDelivery(String user, TableModel model) throws JRException {
      HashMap map = new HashMap();
      map.put("login", user);
      // The report name contains a space, so the resource loaded is report/Daily Delivery.jasper.
      loadReport("Daily Delivery", model, map);

   }

   public static void showPendingPerCustomer(String user, TableModel model) throws JRException {
      HashMap map = new HashMap();
      map.put("login", user);
      loadReport("PendingPerCustomer", model, map);

   }

   public static void showPendingReport(String user, TableModel model) throws JRException {
      HashMap map = new HashMap();
      map.put("login", user);
      loadReport("PendingReport", model, map);

   }

   public static void showExportPendingSalesorderReport(String user, TableModel model) throws JRException {
      HashMap map = new HashMap();
      map.put("login", user);
      loadReport("ExportPendingSalesorderReport", model, map);

   }

   public static void showPendingPerItem(String user, TableModel model) throws JRException {
      HashMap map = new HashMap();
      map.put("login", user);
      loadReport("PendingPerItem", model, map);

   }

   /**
    * CounterItemClass and CounterItemClass1 are separate templates that take the same counterNo
    * parameter.
    */
   public static void showCounterItemClass(String counterNo, Site site, EntityManager entityManager) throws JRException {

      HashMap map = new HashMap();

      map.put("counterNo", counterNo);

      loadReport("CounterItemClass", map, entityManager);

   }

   public static void showCounterItemClass1(String counterNo, Site site, EntityManager entityManager) throws JRException {

      HashMap map = new HashMap();

      map.put("counterNo", counterNo);

      loadReport("CounterItemClass1", map, entityManager);

   }

   public static void showCounterWayBill(String counterNo, Site site, EntityManager entityManager) throws JRException {

      HashMap map = new HashMap();

      map.put("counterNo", counterNo);

      loadReport("CounterWaybill", map, entityManager);

   }

   public static void showCheckReport(String paymentNo, EntityManager entityManager) throws JRException {
      HashMap map = new HashMap();
      map.put("paymentNo", paymentNo);

      loadReport("CheckReport", map, entityManager);

   }

   public static void showDailyReceivableReport(String user, TableModel model) throws JRException {
      HashMap map = new HashMap();
      map.put("login", user);
      loadReport("DailyReceivableReport", model, map);

   }

   /**
    * site is a plain String here, passed under site together with item code, specs and date.
    */
   public static void showStockCard(String itemCode, String itemSpecs, String site, Date date, EntityManager entityManager) throws JRException {
      HashMap map = new HashMap();
      map.put("itemCode", itemCode);
      map.put("itemSpecs", itemSpecs);
      map.put("site", site);
      map.put("date", date);

      loadReport("StockCardReport", map, entityManager);

   }

   /**
    * Two overloads fill CustomerTransactions, one from the database and one from a TableModel;
    * both put the customer under customer.
    */
   public static void showCustomerTransactions(String customer, EntityManager entityManager) {
      try {

         HashMap map = new HashMap();
         map.put("customer", customer);

         loadReport("CustomerTransactions", map, entityManager);

      } catch (JRException ex) {
         ex.getMessage();
      }

   }

   public static void showCustomerTransactions(String customer, TableModel model) throws JRException {
      HashMap map = new HashMap();
      map.put("customer", customer);
      loadReport("CustomerTransactions", model, map);

   }

   /**
    * Same parameter as showCustomerTransactions, but the template loaded is
    * report/newReport.jasper.
    */
   public static void showCustomerTransactionsNew(String customer, EntityManager entityManager) {
      try {
         HashMap map = new HashMap();
         map.put("customer", customer);

         loadReport("newReport", map, entityManager);
      } catch (JRException e) {
         e.getMessage();
      }

   }

   /**
    * The keys here are lower-case startDate and endDate, unlike the summary reports.
    */
   public static void showCustomerLedger(String customerCode, Date startDate, Date endDate, EntityManager entityManager) {

      try {

         HashMap map = new HashMap();
         map.put("customerCode", customerCode);
         map.put("startDate", startDate);
         map.put("endDate", endDate);

         loadReport("NewCustomerLedger",
                 map, entityManager);

      } catch (JRException e) {
         e.getMessage();
      }
   }

   public static void showItemReport(Date startDate, Date endDate, EntityManager entityManager) {
      try {
         HashMap map = new HashMap();
         map.put("StartDate", startDate);
         map.put("EndDate", endDate);

         loadReport("ItemReport", map, entityManager);
      } catch (JRException ex) {
      }
   }

   public static void showNewVoucher(String counterNo, EntityManager entityManager) throws IOException, JRException {
      HashMap map = new HashMap();
      map.put("counterNo", counterNo);

      loadReport("NewVoucher", map, entityManager);

   }

   public static void showExpenseReport(String receivingNo, EntityManager entityManager) throws JRException {
      HashMap map = new HashMap();
      map.put("receivingNo", receivingNo);
      loadReport("ExpenseReport", map, entityManager);

   }

   /**
    * Passes the caller's map straight to the loader, which adds SUBREPORT_DIR and
    * IS_IGNORE_PAGINATION to it. A map reused for another report carries those entries along.
    */
   public static void showGeneric(String reportName, HashMap map, EntityManager entityManager) {
      try {
         loadReport(reportName, map, entityManager);
      } catch (JRException ex) {
         System.out.println(ex.getMessage());
      }

   }

   public static void showSalessummaryReport(Date startDate, Date endDate, EntityManager entityManager) {
      try {
         HashMap map = new HashMap();
         map.put("StartDate", startDate);
         map.put("EndDate", endDate);

         loadReport("SalessummaryReport", map, entityManager);
      } catch (JRException ex) {
      }
   }

   /**
    * Exports to <tmp>/LogbookCollection_1<uuid>.xlsx and opens it. All six filters go into the map
    * even when null, and the template decides what a null filter means.
    */
   public static void showCollectionLogbook(String customerCode, String paymentType, String transactionType, String orNo, Date fromdate, Date todate, EntityManager entityManager) {
      try {

         HashMap map = new HashMap();
         map.put("customerCode", customerCode);
         map.put("orNo", orNo);
         map.put("paymentType", paymentType);
         map.put("transactionType", transactionType);
         map.put("fromDate", fromdate);
         map.put("toDate", todate);

         loadReportAsExcel("LogbookCollection_1", map, entityManager);

      } catch (Exception e) {
         System.out.println(e.getMessage());
      }
   }

   /**
    * paymentDetails goes in as one list value, and the Logo image is read from report/BankLogo.jpg
    * inside the try.
    */
   public static void showDepositSlip(List<Integer> paymentDetails, EntityManager entityManager) {
      try {
         HashMap map = new HashMap();
         map.put("paymentDetails", paymentDetails);
         map.put("Logo", ImageIO.read(ClassLoader.getSystemResourceAsStream("report/BankLogo.jpg")));
         loadReport("DepositSlip",
                 map, entityManager);
      } catch (Exception ex) {
      }

   }

   /**
    * The spreadsheet sales and sales-order methods below differ only in template and in the type
    * of year. The plain ones put an int, autoboxed to Integer, and the Yearly ones put a String,
    * so each template must declare year with the matching class.
    */
   public static void showItemGroupSalesReport(String customerCode, String itemgroupCode, int year, EntityManager entityManager) {
      try {

         HashMap map = new HashMap();
         map.put("customerCode", customerCode);
         map.put("itemgroupCode", itemgroupCode);
         map.put("year", year);

         loadReportAsExcel("ItemGroupSalesReport", map, entityManager);
      } catch (JRException e) {
      }
   }

   public static void showYearlyItemGroupSalesReport(String customerCode, String itemgroupCode, String year, EntityManager entityManager) {
      try {

         HashMap map = new HashMap();
         map.put("customerCode", customerCode);
         map.put("itemgroupCode", itemgroupCode);
         map.put("year", year);

         loadReportAsExcel("YearlyItemGroupSalesReport", map, entityManager);
      } catch (JRException e) {
      }
   }

   public static void showItemClassSalesReport(String customerCode, String itemsubCode, int year, EntityManager entityManager) {
      try {

         HashMap map = new HashMap();
         map.put("customerCode", customerCode);
         map.put("itemsubCode", itemsubCode);
         map.put("year", year);

         loadReportAsExcel("ItemClassSalesReport", map, entityManager);
      } catch (JRException e) {
      }
   }

   public static void showYearlyItemClassSalesReport(String customerCode, String itemsubCode, String year, EntityManager entityManager) {
      try {

         HashMap map = new HashMap();
         map.put("customerCode", customerCode);
         map.put("itemsubCode", itemsubCode);
         map.put("year", year);

         loadReportAsExcel("YearlyItemClassSalesReport", map, entityManager);
      } catch (JRException e) {
      }
   }

   public static void showItemSalesReport(String customerCode, String itemgroupCode, String itemsubCode, int year, EntityManager entityManager) {
      try {

         HashMap map = new HashMap();
         map.put("customerCode", customerCode);
         map.put("itemgroupCode", itemgroupCode);
         map.put("itemsubCode", itemsubCode);
         map.put("year", year);

         loadReportAsExcel("ItemSalesReport", map, entityManager);
      } catch (JRException e) {
      }
   }

   public static void showItemSalesReportQuantityOnly(String customerCode, String itemgroupCode, String itemsubCode, int year, EntityManager entityManager) {
      try {

         HashMap map = new HashMap();
         map.put("customerCode", customerCode);
         map.put("itemgroupCode", itemgroupCode);
         map.put("itemsubCode", itemsubCode);
         map.put("year", year);

         // The template name contains a hyphen, so the resource is
         // report/ItemSalesReport-QuantityOnly.jasper.
         loadReportAsExcel("ItemSalesReport-QuantityOnly", map, entityManager);
      } catch (JRException e) {
      }
   }

   public static void showYearlyItemSalesReport(String customerCode, String itemgroupCode, String itemsubCode, String year, EntityManager entityManager) {
      try {

         HashMap map = new HashMap();
         map.put("customerCode", customerCode);
         map.put("itemgroupCode", itemgroupCode);
         map.put("itemsubCode", itemsubCode);
         map.put("year", year);

         loadReportAsExcel("YearlyItemSalesReport", map, entityManager);
      } catch (JRException e) {
      }
   }

   public static void showYearlyItemSalesReportQuantityOnly(String customerCode, String itemgroupCode, String itemsubCode, String year, EntityManager entityManager) {
      try {

         HashMap map = new HashMap();
         map.put("customerCode", customerCode);
         map.put("itemgroupCode", itemgroupCode);
         map.put("itemsubCode", itemsubCode);
         map.put("year", year);

         loadReportAsExcel("YearlyItemSalesReport-QuantityOnly", map, entityManager);
      } catch (JRException e) {
      }
   }

   public static void showItemGroupSalesOrderReport(String customerCode, String itemgroupCode, int year, EntityManager entityManager) {
      try {

         HashMap map = new HashMap();
         map.put("customerCode", customerCode);
         map.put("itemgroupCode", itemgroupCode);
         map.put("year", year);

         loadReportAsExcel("ItemGroupSalesOrderReport", map, entityManager);
      } catch (JRException e) {
      }
   }

   public static void showYearlyItemGroupSalesOrderReport(String customerCode, String itemgroupCode, String year, EntityManager entityManager) {
      try {

         HashMap map = new HashMap();
         map.put("customerCode", customerCode);
         map.put("itemgroupCode", itemgroupCode);
         map.put("year", year);

         loadReportAsExcel("YearlyItemGroupSalesOrderReport", map, entityManager);
      } catch (JRException e) {
      }
   }

   public static void showItemClassSalesOrderReport(String customerCode, String itemsubCode, int year, EntityManager entityManager) {
      try {

         HashMap map = new HashMap();
         map.put("customerCode", customerCode);
         map.put("itemsubCode", itemsubCode);
         map.put("year", year);

         loadReportAsExcel("ItemClassSalesOrderReport", map, entityManager);
      } catch (JRException e) {
      }
   }

   public static void showYearlyItemClassSalesOrderReport(String customerCode, String itemsubCode, String year, EntityManager entityManager) {
      try {

         HashMap map = new HashMap();
         map.put("customerCode", customerCode);
         map.put("itemsubCode", itemsubCode);
         map.put("year", year);

         loadReportAsExcel("YearlyItemClassSalesOrderReport", map, entityManager);
      } catch (JRException e) {
      }
   }

   public static void showItemSalesOrderReport(String customerCode, String itemgroupCode, String itemsubCode, int year, EntityManager entityManager) {
      try {

         HashMap map = new HashMap();
         map.put("customerCode", customerCode);
         map.put("itemgroupCode", itemgroupCode);
         map.put("itemsubCode", itemsubCode);
         map.put("year", year);

         loadReportAsExcel("ItemSalesOrderReport", map, entityManager);
      } catch (JRException e) {
      }
   }

   public static void showItemSalesOrderReportQuantityOnly(String customerCode, String itemgroupCode, String itemsubCode, int year, EntityManager entityManager) {
      try {

         HashMap map = new HashMap();
         map.put("customerCode", customerCode);
         map.put("itemgroupCode", itemgroupCode);
         map.put("itemsubCode", itemsubCode);
         map.put("year", year);

         loadReportAsExcel("ItemSalesOrderReport-QuantityOnly", map, entityManager);
      } catch (JRException e) {
      }
   }

   public static void showYearlyItemSalesOrderReport(String customerCode, String itemgroupCode, String itemsubCode, String year, EntityManager entityManager) {
      try {

         HashMap map = new HashMap();
         map.put("customerCode", customerCode);
         map.put("itemgroupCode", itemgroupCode);
         map.put("itemsubCode", itemsubCode);
         map.put("year", year);

         loadReportAsExcel("YearlyItemSalesOrderReport", map, entityManager);
      } catch (JRException e) {
      }
   }

   public static void showYearlyItemSalesOrderReportQuantityOnly(String customerCode, String itemgroupCode, String itemsubCode, String year, EntityManager entityManager) {
      try {

         HashMap map = new HashMap();
         map.put("customerCode", customerCode);
         map.put("itemgroupCode", itemgroupCode);
         map.put("itemsubCode", itemsubCode);
         map.put("year", year);

         loadReportAsExcel("YearlyItemSalesOrderReport-QuantityOnly", map, entityManager);
      } catch (JRException e) {
      }
   }

   /**
    * The CustomerCode argument goes in under the all-lower-case key customercode, and the user
    * goes in under login.
    */
   public static void showExportSOA(String CustomerCode, String user, EntityManager entityManager) throws JRException, IOException {

      HashMap map = new HashMap();
      map.put("customercode", CustomerCode);
      map.put("login", user);

      loadReport("ExportSalesSOA", map, entityManager);

   }

}
