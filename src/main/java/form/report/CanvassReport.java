/*
 * A Swing window that filters canvass records by company (area), item group, a date range and
 * free-text search, then shows the matching rows in a sortable table. The constructor builds the
 * widgets through initComponents and then hands the table and entity manager to BaseReport, whose
 * getResultSet, dateFormat and cell renderers the Load handler relies on. Load builds one SQL
 * string from whichever filters are set, runs it, and reformats the date and price columns. Print
 * passes the table model as it currently stands to a Jasper report, so printing before any load
 * prints the empty starting model.
 */
package form.report;

import com.toedter.calendar.JDateChooser;

import common.ReportLoader;

import control.ResultSetTable;

import entity.Area;
import entity.Itemgroup;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.Beans;
import java.io.File;
import java.text.SimpleDateFormat;

import javax.persistence.EntityManager;
import javax.persistence.Persistence;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableModel;

import lookup.BaseLookup;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperPrint;

public class CanvassReport extends BaseReport {

    private JasperPrint jasperPrint;
    private BaseLookup areaCodeField;
    /**
     * Null when running inside a GUI designer, otherwise an entity manager for the "PU"
     * persistence unit, created when the window is built.
     */
    private EntityManager entityManager;
    private JTextField filterField;
    private JDateChooser fromDateField;
    private BaseLookup itemgroupCodeField;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JScrollPane jScrollPane1;
    private JButton loadButton;
    private JButton printButton;
    private ResultSetTable resultTable;
    private JDateChooser toDateField;

    /**
     * initComponents must run first, because resultTable and entityManager stay null until it
     * assigns them, and the superclass would otherwise be given null references.
     */
    public CanvassReport() {
        initComponents();
        setBaseTable(resultTable);
        setBaseEntityManager(entityManager);
    }

    private void initComponents() {

        // Beans.isDesignTime keeps a form designer from opening a database connection. At run time
        // each window builds its own factory and entity manager.
        entityManager = Beans.isDesignTime() ? null : Persistence.createEntityManagerFactory("PU").createEntityManager();
        jScrollPane1 = new JScrollPane();
        resultTable = new ResultSetTable();
        loadButton = new JButton();
        jLabel1 = new JLabel();
        fromDateField = new JDateChooser();
        toDateField = new JDateChooser();
        areaCodeField = new BaseLookup();
        jLabel2 = new JLabel();
        jLabel3 = new JLabel();
        filterField = new JTextField();
        jLabel5 = new JLabel();
        printButton = new JButton();
        itemgroupCodeField = new BaseLookup();
        jLabel4 = new JLabel();

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        resultTable.setAutoCreateRowSorter(true);
        // The table starts with no columns and no rows. Its real columns only appear once
        // loadResultSet fills it from a query.
        resultTable.setModel(new DefaultTableModel(new Object[][]{}, new String[]{}));
        resultTable.setName("resultTable"); // NOI18N
        jScrollPane1.setViewportView(resultTable);

        loadButton.setMnemonic('L');
        loadButton.setText("Load");
        loadButton.setName("loadButton"); // NOI18N
        loadButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                loadButtonActionPerformed(evt);
            }
        });

        jLabel1.setText("Date From:");
        jLabel1.setName("jLabel1"); // NOI18N

        // dateFormat is not declared here, so it comes from BaseReport, which keeps both pickers
        // displaying dates the same way as other reports.
        fromDateField.setDateFormatString(dateFormat);
        fromDateField.setName("fromDateField"); // NOI18N

        toDateField.setDateFormatString(dateFormat);
        toDateField.setName("toDateField"); // NOI18N

        // The Area lookup backs the field labelled "Company", matching the query, which shows
        // AreaName under the 'Company' heading.
        areaCodeField.setLookupType(BaseLookup.LookupType.Area);
        areaCodeField.setName("areaCodeField"); // NOI18N

        jLabel2.setText("To:");
        jLabel2.setName("jLabel2"); // NOI18N

        jLabel3.setText("Company:");
        jLabel3.setName("jLabel3"); // NOI18N

        filterField.setName("filterField"); // NOI18N

        jLabel5.setText("Search:");
        jLabel5.setName("jLabel5"); // NOI18N

        printButton.setMnemonic('P');
        printButton.setText("Print");
        printButton.setName("printButton"); // NOI18N
        printButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                printButtonActionPerformed(evt);
            }
        });

        itemgroupCodeField.setLookupType(BaseLookup.LookupType.Itemgroup);
        itemgroupCodeField.setName("itemgroupCodeField"); // NOI18N

        jLabel4.setText("Group:");
        jLabel4.setName("jLabel4"); // NOI18N

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // Horizontally, the filter labels sit right-aligned in one column, then the lookups and
        // search box, then the date labels and pickers. Below them are the button row and the
        // table, which takes the full width.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(loadButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(printButton)
                        .addGap(0, 0, Short.MAX_VALUE))
                    .addComponent(jScrollPane1)
                    .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addGap(5, 5, 5)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addComponent(jLabel3)
                            .addComponent(jLabel5)
                            .addComponent(jLabel4))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(areaCodeField, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(filterField)
                            .addComponent(itemgroupCodeField, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel2, GroupLayout.Alignment.TRAILING)
                            .addComponent(jLabel1, GroupLayout.Alignment.TRAILING))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(toDateField, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(fromDateField, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(areaCodeField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel3)
                            .addComponent(jLabel1))
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(layout.createSequentialGroup()
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addComponent(itemgroupCodeField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                    .addComponent(jLabel4))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                    .addComponent(filterField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                    .addComponent(jLabel5))
                                .addGap(15, 15, 15)
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                    .addComponent(loadButton)
                                    .addComponent(printButton)))
                            .addGroup(layout.createSequentialGroup()
                                .addGap(6, 6, 6)
                                .addComponent(jLabel2)))
                        )
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(fromDateField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(toDateField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 274, Short.MAX_VALUE)
                .addContainerGap())
        );

        // Each label is linked in height to the field beside it, so the pairs line up row by row
        // even though they sit in separate layout groups.
        layout.linkSize(SwingConstants.VERTICAL, new Component[]{areaCodeField, jLabel3});

        layout.linkSize(SwingConstants.VERTICAL, new Component[]{fromDateField, jLabel1});

        layout.linkSize(SwingConstants.VERTICAL, new Component[]{jLabel2, toDateField});

        // Sizes the window to its components' preferred sizes. The table's scroll pane asks for
        // 274 pixels of height.
        pack();
    }

    /**
     * Builds the query in fixed clause order: SELECT list, joins, the always-true WHERE, optional
     * filters, then ORDER BY. The column indexes used for renderers at the end depend on this
     * SELECT order.
     */
    private void loadButtonActionPerformed(ActionEvent evt) {
        // Dates are sent as date-only strings, so the time part of a picked date is dropped before
        // comparison.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        StringBuilder sb = new StringBuilder();

        sb.append("   SELECT AreaName 'Company' ");
        sb.append("     ,canvassingsummary.CanvassDate ");
        sb.append("     ,canvassingsummary.CanvassNo ");
        sb.append("     ,canvassingsummary.DocumentNo ");
        sb.append("     ,request.requestNo AS 'Request No.' ");
        // Correlated subquery that looks up the request summary's DocumentNo for each row. The
        // same subquery is repeated in the search filter and must be kept in step with it.
        sb.append("     ,(SELECT DocumentNo FROM requestsummary WHERE requestsummary.requestNo = request.RequestNo) AS 'Sub Series' ");
        sb.append("     ,ItemSpecs 'Item'");
        sb.append("     ,s1.SupplierName AS 'Supplier1' ");
        sb.append("     ,Price1 ");
        sb.append("     ,s2.SupplierName AS 'Supplier2' ");
        sb.append("     ,Price2 ");
        sb.append("     ,s3.SupplierName AS 'Supplier3' ");
        sb.append("     ,Price3 ");
        sb.append("     ,canvassingdetail.Remarks ");
        sb.append("   FROM canvassingsummary");
        // The inner join drops summaries that have no detail lines. The LEFT JOINs keep detail
        // lines whose item, area, request or suppliers are missing, showing NULL for those names.
        sb.append("     JOIN canvassingdetail ON canvassingdetail.CanvassNo = canvassingsummary.CanvassNo");
        sb.append("     LEFT JOIN item ON item.ItemCode = canvassingdetail.ItemCode ");
        sb.append("     LEFT JOIN area ON area.areaCode = canvassingsummary.areaCode ");
        sb.append("     LEFT JOIN request ON request.requestID = canvassingdetail.requestID ");
        sb.append("     LEFT JOIN supplier s1 ON s1.supplierCode = canvassingdetail.SupplierCode1 ");
        sb.append("     LEFT JOIN supplier s2 ON s2.supplierCode = canvassingdetail.SupplierCode2 ");
        sb.append("     LEFT JOIN supplier s3 ON s3.supplierCode = canvassingdetail.SupplierCode3 ");
        // "1=1" lets every optional filter below start with AND, whichever filters are present.
        sb.append("   WHERE 1=1 ");

        if (areaCodeField.getEntity() != null) {
            // Values are spliced directly into the SQL text, so each one goes through
            // escapeLiteral first.
            sb.append("   AND area.AreaCode = '").append(escapeLiteral(((Area) areaCodeField.getEntity()).getAreaCode())).append("' ");
        }
        if (itemgroupCodeField.getEntity() != null) {
            // Because item is LEFT JOINed, this condition also removes detail lines with no
            // matching item, since their NULL ItemgroupCode never equals the chosen code.
            sb.append("   AND item.ItemgroupCode = '").append(escapeLiteral(((Itemgroup) itemgroupCodeField.getEntity()).getItemGroupCode())).append("' ");
        }
        if (fromDateField.getDate() != null) {
            // Both date bounds are inclusive and independent, so a single bound gives an
            // open-ended range.
            sb.append("      AND CanvassDate >= '").append(sdf.format(fromDateField.getDate())).append("' ");
        }
        if (toDateField.getDate() != null) {
            sb.append("      AND CanvassDate <= '").append(sdf.format(toDateField.getDate())).append("' ");
        }
        // An empty search box adds no condition, so every row allowed by the other filters is
        // returned.
        if (filterField.getText() != null && !filterField.getText().isEmpty()) {
            // backslashes and quotes escaped so the search text stays inside the SQL literal
            String filter = escapeLiteral(filterField.getText());
            // The one escaped text is tested against five columns with OR, wrapped in parentheses
            // so it combines with the earlier conditions as a single AND term. Any % or _ the user
            // types keeps its LIKE wildcard meaning.
            sb.append("  AND (canvassingdetail.CanvassNo LIKE '%").append(filter).append("%' ");
            sb.append("   OR item.ItemSpecs LIKE '%").append(filter).append("%' ");
            sb.append("   OR canvassingsummary.DocumentNo LIKE '%").append(filter).append("%' ");
            sb.append("   OR request.RequestNo LIKE '%").append(filter).append("%' ");
            sb.append("   OR (SELECT DocumentNo FROM requestsummary WHERE requestsummary.RequestNo = request.RequestNo) LIKE '%").append(filter).append("%') ");
        }
        // Sorting by CanvassNo, then the detail Seq, keeps each canvass's lines together and in
        // entry order. The table's own row sorter can reorder them afterwards.
        sb.append("  ORDER BY canvassingsummary.CanvassNo, canvassingdetail.Seq ");
        resultTable.loadResultSet(getResultSet(sb.toString()));
        // Indexes follow the SELECT list: 1 is CanvassDate, and 8, 10 and 12 are Price1, Price2
        // and Price3. Renderers are set after each load, once the columns exist.
        resultTable.getColumnModel().getColumn(1).setCellRenderer(dateRenderer);
        resultTable.getColumnModel().getColumn(8).setCellRenderer(quantityRenderer);
        resultTable.getColumnModel().getColumn(10).setCellRenderer(quantityRenderer);
        resultTable.getColumnModel().getColumn(12).setCellRenderer(quantityRenderer);

    }

    /**
     * Doubles backslashes and single quotes. For example, O'Neil\A becomes O''Neil\\A, so the
     * value cannot close the surrounding '...' literal. A null value throws NullPointerException
     * from replace.
     */
    private static String escapeLiteral(String value) {
        return value.replace("\\", "\\\\").replace("'", "''");
    }

    private void printButtonActionPerformed(ActionEvent evt) {
        try {
            // The report is filled from the on-screen table model, so it holds exactly the rows
            // the last load produced. Only JRException is caught and shown in a dialog; any other
            // exception propagates to the caller.
            ReportLoader.loadReport("CanvassingsummaryReport", resultTable.getModel());
        } catch (JRException ex) {
            JOptionPane.showMessageDialog(this, ex.getMessage());
        }

    }

    /**
     * Returns the lowercased text after the last dot, or null when there is none. For example,
     * "Report.PDF" gives "pdf", "a.b.c" gives "c", and ".profile" or "notes." give null.
     */
    public String getExtension(File f) {
        String ext = null;
        String s = f.getName();
        int i = s.lastIndexOf('.');

        // i > 0 rejects names whose only dot is the first character, and i < length - 1 rejects
        // names ending in a dot. A name with no dot gives -1 and fails the first test.
        if (i > 0 && i < s.length() - 1) {
            ext = s.substring(i + 1).toLowerCase();
        }
        return ext;
    }

}
