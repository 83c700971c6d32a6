/*
 * Subclasses override getEntity and setEntity, which do nothing here, and register components
 * through the protected add methods; callers read both lists back to switch editing on and off.
 * Call setBaseEntityManager before the first getBaseEntityManager, otherwise a separate factory
 * and manager are built.
 */
package panel;

import converter.MasterStatusConverter;

import java.awt.Component;
import java.beans.Beans;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Persistence;
import javax.swing.JPanel;

/**
 * Entity panel: holds one entity, the fields to enable when adding or editing, and the entity
 * manager (a "PU" manager of its own unless one is set).
 */
public class BasePanel extends JPanel {

    protected MasterStatusConverter statusConverter = new MasterStatusConverter();
    protected String dateFormat = "MM/dd/yyyy";
    private EntityManager baseEntityManager;
    private final List<Component> baseEditableOnAdd = new ArrayList<>();
    private final List<Component> baseEditableAlways = new ArrayList<>();

    public Object getEntity() {
        return null;
    }

    public void setEntity(Object entity) {
    }

    public EntityManager getBaseEntityManager() {
        // At design time the manager stays null, so a builder tool can show the panel without a
        // database.
        if (baseEntityManager == null && !Beans.isDesignTime()) {
            baseEntityManager = Persistence.createEntityManagerFactory("PU").createEntityManager();
        }
        return baseEntityManager;
    }

    public void setBaseEntityManager(EntityManager em) {
        baseEntityManager = em;
    }

    protected void addBaseEditableOnAdd(Component c) {
        baseEditableOnAdd.add(c);
    }

    protected void addBaseEditableAlways(Component c) {
        baseEditableAlways.add(c);
    }

    /**
     * This returns the live list, so changes a caller makes to it affect the panel.
     */
    public List<Component> getBaseEditableOnAdd() {
        return baseEditableOnAdd;
    }

    public List<Component> getBaseEditableAlways() {
        return baseEditableAlways;
    }
}
