package panel;

import form.BaseForm;

import javax.persistence.EntityManager;

/**
 * Add-on charges panel of ExportSalesEntry (its button is hidden). It shows nothing.
 */
public class ExportItempanel extends BasePanel {

    public ExportItempanel(EntityManager entityManager, BaseForm.FormState formState, boolean editable) {
        // Uses the caller's manager, so BasePanel never opens a "PU" manager for this panel.
        setBaseEntityManager(entityManager);
    }
}
