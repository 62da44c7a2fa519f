/*
 * Caches one payment row's views, stored as the row View's tag.
 */
package valnonix;

import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

class ViewHolder {
  TextView nameText;
  ImageView icon;
  RadioButton radioButton;
}
