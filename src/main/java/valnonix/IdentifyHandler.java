package valnonix;

import android.os.Handler;
import android.os.Message;

/**
 * Forwards every message to IdentifyCenter.handleMessage on this handler's thread.
 */
class IdentifyHandler extends Handler
{
  final IdentifyCenter center;
  
  IdentifyHandler(IdentifyCenter center) {
	  this.center = center;
  }
  
  public void handleMessage(Message msg) {
	  this.center.handleMessage(msg);
  }
}
