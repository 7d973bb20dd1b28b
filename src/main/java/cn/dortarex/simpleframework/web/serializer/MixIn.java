package cn.dortarex.simpleframework.web.serializer;

/**
 * Jackson 混入标记接口
 *
 * @param <T> 混入的目标类型
 */
public interface MixIn<T> {

}
