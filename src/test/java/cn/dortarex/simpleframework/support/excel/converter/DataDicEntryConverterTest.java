/*
 * Checks that the dictionary converter turns codes into names for Excel cells and names back into
 * codes. A stub dictionary makes the name "dicCode/code", so each assertion shows which dictionary
 * code was used. The dictionary code comes from the annotation's value, or else from the field or
 * method name. Blank and empty values pass through unchanged.
 */
package cn.dortarex.simpleframework.support.excel.converter;

import static org.assertj.core.api.Assertions.assertThat;

import cn.dortarex.simpleframework.support.excel.ExcelFieldDescription;
import cn.dortarex.simpleframework.web.serializer.DataDicEntrySerializer;
import cn.dortarex.simpleframework.web.serializer.IDataDicEntryService;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.junit.jupiter.api.Test;

class DataDicEntryConverterTest {

  /**
   * sex names its dictionary explicitly; type and level() have no annotation, so their own names
   * act as dictionary codes.
   */
  static class Customer {
    @ExcelDicCode("gender")
    String sex;
    String type;

    String level() {
      return null;
    }
  }

  @Test
  void cellsTurnCodesIntoNamesAndBack() throws Exception {
    // The service is set through a static setter, so it replaces any service installed earlier in
    // the same JVM.
    DataDicEntrySerializer.setDataDicEntryService(new IDataDicEntryService() {
      @Override
      public String getName(String dicCode, String code) {
        return dicCode + "/" + code;
      }

      @Override
      public String getCode(String dicCode, String name) {
        // Reverses getName by dropping the "dicCode/" prefix, e.g. ("gender", "gender/1") gives
        // "1".
        return name.substring(dicCode.length() + 1);
      }
    });
    DataDicEntryConverter converter = DataDicEntryConverter.newInstance();
    ExcelFieldDescription sex =
        new ExcelFieldDescription(Customer.class.getDeclaredField("sex"));
    ExcelFieldDescription type =
        new ExcelFieldDescription(Customer.class.getDeclaredField("type"));
    ExcelFieldDescription level =
        new ExcelFieldDescription(Customer.class.getDeclaredMethod("level"));
    Row row = new HSSFWorkbook().createSheet().createRow(0);
    // The annotation value gender is the dictionary code.
    assertThat(converter.toCell("1", sex, new Customer())).isEqualTo("gender/1");
    // The field name type is the dictionary code.
    assertThat(converter.toCell("2", type, new Customer())).isEqualTo("type/2");
    // A method description uses the method name level.
    assertThat(converter.toCell("3", level, new Customer())).isEqualTo("level/3");
    // A blank code is returned as it is, without a lookup.
    assertThat(converter.toCell(" ", sex, new Customer())).isEqualTo(" ");
    assertThat(converter.fromCell("gender/1", sex, row)).isEqualTo("1");
    // An empty cell stays empty.
    assertThat(converter.fromCell("", sex, row)).isEqualTo("");
  }
}
