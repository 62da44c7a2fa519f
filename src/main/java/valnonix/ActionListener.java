package valnonix;

/**
 * Callback for coded dialog events.
 */
public interface ActionListener {
  /**
   * 事件处理
   * @param code 事件代码
   */
  void onAction(int code);
}
