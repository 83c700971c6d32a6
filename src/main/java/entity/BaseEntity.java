/*
 * Base for persisted entities: subclasses supply the key, validation text and audit fields, while
 * this class stamps those fields from the logged-in user, relays property changes through one
 * shared PropertyChangeSupport, builds standard validation messages and provides rounding helpers.
 * Validation returns msgNoError's "OK" on success, and getSaveError(List) reports the first
 * failing detail row. addUpdateListener ties later property changes to the updated audit fields.
 */
package entity;

import common.LoginInfo;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Date;
import java.util.List;

public abstract class BaseEntity {

  /**
   * Shared by subclass setters, which fire every property change through it.
   */
  protected PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);

  protected boolean include = false;

  public abstract Object getPrimarykey();

  public abstract String getSaveError();

  public abstract String getCreatedID();

  public abstract void setCreatedID(String createdID);

  public abstract Date getCreatedDate();

  public abstract void setCreatedDate(Date createdDate);

  public abstract String getUpdatedID();

  public abstract void setUpdatedID(String updatedID);

  public abstract Date getUpdatedDate();

  public abstract void setUpdatedDate(Date updatedDate);

  /**
   * Only stamps when a user is logged in; otherwise the creation fields keep whatever they held.
   */
  final public void create() {
    if (LoginInfo.getUser() != null) {
      this.setCreatedID(LoginInfo.getUser().getUserCode());
      this.setCreatedDate(new Date());
    }

  }

  public void update() {
    if (LoginInfo.getUser() != null) {
      this.setUpdatedID(LoginInfo.getUser().getUserCode());
      this.setUpdatedDate(new Date());
    }
  }

  /**
   * A change to any property other than the two update fields stamps the current user; the update
   * date is set on each change the listener receives.
   */
  public void addUpdateListener() {
    this.addPropertyChangeListener(new PropertyChangeListener() {

      @Override
      public void propertyChange(PropertyChangeEvent pce) {
        if (!(pce.getPropertyName().equals("updatedDate") || pce.getPropertyName().equals("updatedID"))) {
          setUpdatedID(LoginInfo.getUser().getUserCode());
        }
        setUpdatedDate(new Date());
      }
    });
  }

  public String msgNoError() {
    return "OK";
  }

  public String msgValueRequired(String field) {
    return "Value required for " + field;
  }

  public String msgValueCannotBeZero(String field) {
    return "Value for " + field + " cannot be zero";
  }

  public String msgValueCannotBeNegative(String field) {
    return "Value for " + field + " cannot be negative";
  }

  public String msgValueCannotBeLater(String firstDate, String secondDate) {
    return firstDate + " cannot be later than " + secondDate;
  }

  public String msgValueCannotBeMoreThan(String firstValue, String secondValue) {
    return firstValue + " cannot be more than " + secondValue;
  }

  public String msgStringMustBeAtLeast(String field, String numOfCharacters) {
    return field + " must be at least " + numOfCharacters + " characters long";
  }

  public String msgStringMustBeExactly(String field, String numOfCharacters) {
    return field + " must be exactly " + numOfCharacters + " characters long";
  }

  public String msgStringMustBeLessThan(String field, String numOfCharacters) {
    return field + " must be less than " + numOfCharacters + " characters long";
  }

  /**
   * An empty list is an error; otherwise each row is checked in order, and if the second row fails
   * the result is "Detail row # 2: " followed by its message.
   */
  public String getSaveError(List list) {
    if (list.isEmpty()) {
      return "Record must have at least one detail.";
    }
    String noError = msgNoError();

    for (int i = 0; i < list.size(); i++) {
      String value = ((BaseEntity) list.get(i)).getSaveError();
      if (!value.equals(noError)) {
        return "Detail row # " + Integer.toString(i + 1) + ": " + value;
      }
    }
    return msgNoError();
  }

  public void addPropertyChangeListener(PropertyChangeListener listener) {
    changeSupport.addPropertyChangeListener(listener);
  }

  public void removePropertyChangeListener(PropertyChangeListener listener) {
    changeSupport.removePropertyChangeListener(listener);
  }

  public void firePropertyChange(String name, Object oldValue, Object newValue) {
    changeSupport.firePropertyChange(name, oldValue, newValue);
  }

  /**
   * Rounds to two places via Math.round: 1.006 becomes 100.6, then 101, then 1.01.
   */
  public static Double round2(Double num) {
    if (num == null) {
      return null;
    }

    double result;

    result = num * 100;
    result = Math.round(result);
    result = result / 100;
    return result;
  }

  /**
   * Rounds up toward positive infinity: ceil(1.231, 2) gives 123.1, then 124, then 1.24, and
   * ceil(-1.239, 2) gives -1.23.
   */
  public static double ceil(double num, int places) {
    double result;

    result = num * Math.pow(10, places);
    result = Math.ceil(result);
    result = result / Math.pow(10, places);
    return result;
  }

  /**
   * @return the include
   */
  public boolean isInclude() {
    return include;
  }

  /**
   * @param include the include to set
   */
  public void setInclude(boolean include) {
    boolean oldInclude = this.include;
    this.include = include;
    // Fires through changeSupport, so listeners added with addUpdateListener also see this flag
    // change.
    changeSupport.firePropertyChange("include", oldInclude, include);
  }

  /**
   * Same as round2 but to five places, scaling by 100000.
   */
  public static Double round5(Double num) {
    if (num == null) {
      return null;
    }

    double result;

    result = num * 100000;
    result = Math.round(result);
    result = result / 100000;
    return result;
  }
}
