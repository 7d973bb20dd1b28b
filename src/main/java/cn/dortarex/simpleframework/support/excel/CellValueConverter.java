package cn.dortarex.simpleframework.support.excel;

import org.apache.poi.ss.usermodel.Row;

/**
 * 单元格值转换
 */
public interface CellValueConverter {

  /**
   * 字段值转为单元格文本
   *
   * @param fieldValue  字段值
   * @param description 列描述
   * @param obj         所在对象
   * @return 单元格文本
   */
  String toCell(Object fieldValue, ExcelFieldDescription description, Object obj);

  /**
   * 单元格文本转为字段值
   *
   * @param cellValue   单元格文本
   * @param description 列描述
   * @param row         所在行
   * @return 字段值
   */
  Object fromCell(String cellValue, ExcelFieldDescription description, Row row);
}
