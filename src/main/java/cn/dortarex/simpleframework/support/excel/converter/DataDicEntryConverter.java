/*
 * Converts dictionary codes on a bean to display names in Excel cells and back through
 * DataDicEntrySerializer's static lookups, keyed by the member's ExcelDicCode value or, without
 * the annotation, the member name.
 */
package cn.dortarex.simpleframework.support.excel.converter;

import cn.dortarex.simpleframework.support.excel.CellValueConverter;
import cn.dortarex.simpleframework.support.excel.ExcelFieldDescription;
import cn.dortarex.simpleframework.web.serializer.DataDicEntrySerializer;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.apache.poi.ss.usermodel.Row;
import org.jetbrains.annotations.NotNull;
import org.springframework.util.StringUtils;

public class DataDicEntryConverter implements CellValueConverter {

  /**
   * One shared stateless instance, returned by newInstance.
   */
  private static final DataDicEntryConverter instance = new DataDicEntryConverter();

  private DataDicEntryConverter() {
  }

  public static DataDicEntryConverter newInstance() {
    return instance;
  }

  /**
   * An annotation left at its empty default yields an empty code, not the member name.
   */
  @NotNull
  public String getDicCode(ExcelFieldDescription description) {
    AccessibleObject accessibleObject = description.getAccessibleObject();
    String dicCode;
    ExcelDicCode dicCodeAnno = accessibleObject.getAnnotation(ExcelDicCode.class);
    if (dicCodeAnno == null) {
      if (accessibleObject instanceof Field) {
        dicCode = ((Field) accessibleObject).getName();
      } else if (accessibleObject instanceof Method) {
        dicCode = ((Method) accessibleObject).getName();
      } else {
        throw new RuntimeException(
            "请在" + accessibleObject + "上注解@" + ExcelDicCode.class.getName());
      }
    } else {
      dicCode = dicCodeAnno.value();
    }
    return dicCode;
  }

  @Override
  public String toCell(Object fieldValue, ExcelFieldDescription description, Object obj) {
    // The value must be a String; null or blank codes come back unchanged without a lookup.
    String code = (String) fieldValue;
    if (StringUtils.hasText(code)) {
      return DataDicEntrySerializer.getName(getDicCode(description), code);
    }
    return code;
  }

  @Override
  public Object fromCell(String cellValue, ExcelFieldDescription description, Row row) {
    // Blank or null cell text is returned as is, so the lookup runs only for real names.
    if (StringUtils.hasText(cellValue)) {
      return DataDicEntrySerializer.getCode(getDicCode(description), cellValue);
    }
    return cellValue;
  }
}
