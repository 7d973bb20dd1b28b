/*
 * Names the field or method that one Excel column is read from or written to. Converters get it to
 * look up annotations or names.
 */
package cn.dortarex.simpleframework.support.excel;

import java.lang.reflect.AccessibleObject;

/**
 * Excel 列描述：一列对应的字段或方法
 */
public class ExcelFieldDescription {

  /**
   * Either a Field or a Method; the converter test builds both kinds.
   */
  private final AccessibleObject accessibleObject;

  public ExcelFieldDescription(AccessibleObject accessibleObject) {
    this.accessibleObject = accessibleObject;
  }

  public AccessibleObject getAccessibleObject() {
    return accessibleObject;
  }
}
