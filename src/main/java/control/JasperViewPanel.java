package control;

import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.view.JasperViewer;

/**
 * Shows a filled report in JasperReports' own viewer window, titled with the report name; closing
 * the window only disposes it.
 */
public class JasperViewPanel {

  public static void viewReport(JasperPrint jasperPrint) {
    JasperViewer viewer = new JasperViewer(jasperPrint, false);
    viewer.setTitle(jasperPrint.getName());
    viewer.setVisible(true);
  }
}
