/*
 * Writes a String code property as itself, then adds a sibling "<property>Name" field with the
 * name found through a statically set IDataDicEntryService. The dictionary code comes from the
 * property's DicCode annotation, or the property name when that is absent or empty.
 * setDataDicEntryService must run before any lookup.
 */
package cn.dortarex.simpleframework.web.serializer;

import cn.dortarex.simpleframework.web.serializer.annotation.DicCode;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonStreamContext;
import com.fasterxml.jackson.databind.BeanDescription;
import com.fasterxml.jackson.databind.SerializationConfig;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.annotation.JacksonStdImpl;
import com.fasterxml.jackson.databind.introspect.BeanPropertyDefinition;
import com.fasterxml.jackson.databind.jsontype.TypeSerializer;
import com.fasterxml.jackson.databind.ser.std.StdScalarSerializer;
import com.fasterxml.jackson.databind.type.TypeFactory;

import java.io.IOException;

import org.springframework.util.StringUtils;

@JacksonStdImpl
public class DataDicEntrySerializer extends StdScalarSerializer<String> {

  private static final long serialVersionUID = 1L;
  /**
   * Shared by all serializer instances and by DataDicEntryConverter; null until
   * setDataDicEntryService runs.
   */
  private static IDataDicEntryService dataDicEntryService;

  public DataDicEntrySerializer() {
    super(String.class, false);
  }

  public static void setDataDicEntryService(IDataDicEntryService dataDicEntryService) {
    DataDicEntrySerializer.dataDicEntryService = dataDicEntryService;
  }

  public static String getName(String dicCode, String code) {
    return dataDicEntryService.getName(dicCode, code);
  }

  public static String getCode(String dicCode, String name) {
    return dataDicEntryService.getCode(dicCode, name);
  }

  @Override
  public void serialize(String value, JsonGenerator gen, SerializerProvider provider)
      throws IOException {
    gen.writeString(value);

    // The extra field goes into the enclosing object, so the value must be written as an object
    // property.
    JsonStreamContext outputContext = gen.getOutputContext();

    //属性名
    String fieldName = outputContext.getCurrentName();

    String codeName = value;
    if (StringUtils.hasText(value)) {
      //得到该类的类型信息
      SerializationConfig config = provider.getConfig();
      // Introspects the class of the object being written to find this property's accessor; if
      // several definitions match, the last wins.
      BeanDescription beanDescription = config
          .introspect(TypeFactory.defaultInstance().constructType(outputContext.getCurrentValue().getClass()));

      DicCode dicCodeAnno = null;
      for (BeanPropertyDefinition beanPropertyDefinition : beanDescription.findProperties()) {
        if (beanPropertyDefinition.getName().equals(fieldName)) {
          dicCodeAnno = beanPropertyDefinition.getAccessor().getAnnotation(DicCode.class);
        }
      }

      //字典代码
      String dicCode = dicCodeAnno == null ? fieldName : dicCodeAnno.value();
      //名称
      codeName = DataDicEntrySerializer.getName("".equals(dicCode) ? fieldName : dicCode, value);
    }
    // For property status with value 1 and no annotation, the output is "status":"1" followed by
    // "statusName" with the looked-up name.
    gen.writeFieldName(fieldName + "Name");
    gen.writeString(codeName);
  }

  @Override
  public boolean isEmpty(SerializerProvider prov, String value) {
    return value.length() == 0;
  }

  /**
   * With type information only the code is written, without the Name field.
   */
  @Override
  public final void serializeWithType(String value, JsonGenerator gen, SerializerProvider provider,
      TypeSerializer typeSer) throws IOException {
    gen.writeString(value);
  }

}
