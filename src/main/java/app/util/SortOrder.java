/*
 * Six sort keys: creation time, modification time and document name, each in ascending or
 * descending order.
 */
package app.util;

/**
 * 功  能：排序条件的枚举辅助类
 */
public enum SortOrder {

    ASC_CREATION_TIME,
    DESC_CREATION_TIME,

    ASC_MODIFIED_TIME,
    DESC_MODIFIED_TIME,

    ASC_DOC_NAME,
    DESC_DOC_NAME;

}
