package form.report;

import form.BaseForm;

/**
 * Report forms: a result table filled by native SQL through getResultSet, with no list, buttons
 * or editing of their own.
 */
public class BaseReport extends BaseForm {
}
