/*
 * Maps the settings table to a JPA entity whose primary key is a Boolean, so at most two distinct
 * non-null keys can exist. The SMTP host, port, sender email and sender password columns are
 * exposed only through getters, and JPA field access fills them when a row is loaded.
 * setSettingsID and the created and updated setters report changes through the inherited
 * changeSupport. getSaveError performs no checks.
 */
package entity;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
@Table(name = "settings")
public class Settings extends BaseEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * The non-null Boolean key admits only true and false. equals and hashCode both rely on it.
     */
    @Id
    @Basic(optional = false)
    @Column(name = "SettingsID", nullable = false)
    private Boolean settingsID;
    @Column(name = "SmtpHost")
    private String smtpHost;
    /**
     * Declared as Integer rather than int, so a missing port stays null instead of 0. Callers must
     * check for null before unboxing it.
     */
    @Column(name = "SmtpPort")
    private Integer smtpPort;
    @Column(name = "SenderEmail")
    private String senderEmail;
    @Column(name = "SenderPassword")
    private String senderPassword;
    @Basic(optional = false)
    @Column(name = "CreatedID", nullable = false, length = 15)
    private String createdID;
    @Basic(optional = false)
    @Column(name = "CreatedDate", nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date createdDate;
    @Column(name = "UpdatedID", length = 15)
    private String updatedID;
    @Column(name = "UpdatedDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date updatedDate;

    /**
     * Only create() runs, so every SMTP field and settingsID start as null.
     */
    public Settings() {
        create();
    }

    public Boolean getSettingsID() {
        return settingsID;
    }

    public void setSettingsID(Boolean settingsID) {
        Boolean oldSettingsID = this.settingsID;
        this.settingsID = settingsID;
        changeSupport.firePropertyChange("settingsID", oldSettingsID, settingsID);
    }

    /**
     * The SMTP fields have no setters, so application code cannot change them through this class.
     * Their values come from the loaded row.
     */
    public String getSmtpHost() {
        return smtpHost;
    }

    public Integer getSmtpPort() {
        return smtpPort;
    }

    public String getSenderEmail() {
        return senderEmail;
    }

    public String getSenderPassword() {
        return senderPassword;
    }

    @Override
    public String getCreatedID() {
        return createdID;
    }

    @Override
    public void setCreatedID(String createdID) {
        String oldCreatedID = this.createdID;
        this.createdID = createdID;
        changeSupport.firePropertyChange("createdID", oldCreatedID, createdID);
    }

    @Override
    public Date getCreatedDate() {
        return createdDate;
    }

    @Override
    public void setCreatedDate(Date createdDate) {
        Date oldCreatedDate = this.createdDate;
        this.createdDate = createdDate;
        changeSupport.firePropertyChange("createdDate", oldCreatedDate, createdDate);
    }

    @Override
    public String getUpdatedID() {
        return updatedID;
    }

    @Override
    public void setUpdatedID(String updatedID) {
        String oldUpdatedID = this.updatedID;
        this.updatedID = updatedID;
        changeSupport.firePropertyChange("updatedID", oldUpdatedID, updatedID);
    }

    @Override
    public Date getUpdatedDate() {
        return updatedDate;
    }

    @Override
    public void setUpdatedDate(Date updatedDate) {
        Date oldUpdatedDate = this.updatedDate;
        this.updatedDate = updatedDate;
        changeSupport.firePropertyChange("updatedDate", oldUpdatedDate, updatedDate);
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // Boolean.hashCode gives a fixed value each for true and false, and 0 is used when no key
        // is set.
        hash += (settingsID != null ? settingsID.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Settings)) {
            return false;
        }
        Settings other = (Settings) object;
        // Two Settings objects are equal when their Boolean keys match or both keys are null. The
        // SMTP columns are not compared.
        if ((this.settingsID == null && other.settingsID != null) || (this.settingsID != null && !this.settingsID.equals(other.settingsID))) {
            return false;
        }
        return true;
    }

    @Override
    public Object getPrimarykey() {
        return settingsID;
    }

    @Override
    public String getSaveError() {
        // Always reports no error, so any Settings instance passes, even one with a null key.
        return msgNoError();
    }
}
