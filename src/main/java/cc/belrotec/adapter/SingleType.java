package cc.belrotec.adapter;

/**
 * Description:只有一种 item 类型的 Adapter，由 SingleTypeAdapterHelper 管理其数据
 */
public interface SingleType<T> {
}
