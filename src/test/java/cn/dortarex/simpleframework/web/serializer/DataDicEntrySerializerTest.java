/*
 * Checks that Jackson writes, after each @DicCode property, a "<property>Name" entry with the name
 * looked up in the dictionary. The dictionary code is the annotation value or else the property
 * name, and a blank value is copied instead of looked up.
 */
package cn.dortarex.simpleframework.web.serializer;

import static org.assertj.core.api.Assertions.assertThat;

import cn.dortarex.simpleframework.web.serializer.annotation.DicCode;

import com.fasterxml.jackson.databind.ObjectMapper;

import org.junit.jupiter.api.Test;

class DataDicEntrySerializerTest {

  static class Customer {
    @DicCode("gender")
    public String sex = "1";
    @DicCode
    public String type = "2";
    @DicCode("level")
    public String level = " ";
  }

  @Test
  void dicCodePropertiesGetANameFromTheDictionaryOrThePropertyName() throws Exception {
    // Replaces the static dictionary service; names come out as "dicCode/code" so the chosen
    // dictionary is visible.
    DataDicEntrySerializer.setDataDicEntryService(new IDataDicEntryService() {
      @Override
      public String getName(String dicCode, String code) {
        return dicCode + "/" + code;
      }
    });
    // Expected: sex uses gender, the bare annotation on type uses type, and the blank level value
    // is copied as its name.
    assertThat(new ObjectMapper().writeValueAsString(new Customer())).isEqualTo(
        "{\"sex\":\"1\",\"sexName\":\"gender/1\",\"type\":\"2\",\"typeName\":\"type/2\","
            + "\"level\":\" \",\"levelName\":\" \"}");
  }
}
