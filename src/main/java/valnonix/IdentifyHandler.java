package valnonix;

import android.os.Handler;
import android.os.Message;

class IdentifyHandler extends Handler
{
  final IdentifyCenter center;
  
  IdentifyHandler(IdentifyCenter paramIdentifyCenter) {
	  center = paramIdentifyCenter;
  }
  
  public void handleMessage(Message paramMessage) {
	  this.center.handleMessage(paramMessage);
  }
}
