/*
 * Maps dictionary codes to names and back; both defaults return their input unchanged.
 */
package cn.dortarex.simpleframework.web.serializer;

/**
 * 字典码服务接口
 *
 */
public interface IDataDicEntryService {

  default String getName(String dicCode, String code) {
    return code;
  }

  default String getCode(String dicCode, String name) {
    return name;
  }
}
