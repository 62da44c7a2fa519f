/*
 * Holds one push entry: id and type, hour and minute, start delay and interval, an icon, display
 * strings and activity path and extra, with a getter and setter for each field. Instances are
 * rebuilt from a Parcel through CREATOR and the Parcel constructor, and writeToParcel writes them
 * back. Those two must keep the same field order. The class does not itself declare Parcelable.
 */
package valnonix;

import android.os.Parcel;
import android.os.Parcelable;

public class PushData {
	
	private int id;
	
	private int type;
	
	private int hour;
	
	private int minute;
	
	
	private long startAfter;
	
	private long interval;
	
	private int icon;
	
	private String ticker;
	
	private String title;
	
	
	private String msg;
	
	private String actPath;
	
	private String actExtra;
	
	
	/**
	 * Reads four ints, two longs, one int and five strings in exactly the order writeToParcel
	 * writes them; changing either order alone shifts every later value.
	 */
	public PushData(Parcel in) {
		id = in.readInt();
		type = in.readInt();
		hour = in.readInt();
		minute = in.readInt();
		startAfter = in.readLong();
		interval = in.readLong();
		icon = in.readInt();
		ticker = in.readString();
		title = in.readString();
		msg = in.readString();
		actPath = in.readString();
		actExtra = in.readString();
	}
	
	/**
	 * Leaves all numbers at 0 and all strings null until setters run.
	 */
	public PushData() {
	}

	/**
	 * createFromParcel delegates to the Parcel constructor; newArray only allocates an array of
	 * nulls.
	 */
	public static final Parcelable.Creator<PushData> CREATOR = new Parcelable.Creator<PushData>() {

		@Override
		public PushData createFromParcel(Parcel source) {
			return new PushData(source);
		}

		@Override
		public PushData[] newArray(int size) {
			return new PushData[size];
		}
	};

	public int getHour() {
		return hour;
	}

	public void setHour(int hour) {
		this.hour = hour;
	}

	public void setInterval(long interval) {
		this.interval = interval;
	}

	
	/**
	 * Mirrors the Parcel constructor's read order field by field; flags is not used.
	 */
	public void writeToParcel(Parcel out, int flags) {

		out.writeInt(id);
		out.writeInt(type);
		out.writeInt(hour);
		out.writeInt(minute);
		out.writeLong(startAfter);
		out.writeLong(interval);
		out.writeInt(icon);
		out.writeString(ticker);
		out.writeString(title);
		out.writeString(msg);
		out.writeString(actPath);
		out.writeString(actExtra);
	}

	
	
	
	public void setTicker(String ticker) {
		this.ticker = ticker;
	}

	public int getMinute() {
		return minute;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setMinute(int minute) {
		this.minute = minute;
	}

	public void setStartAfter(long startAfter) {
		this.startAfter = startAfter;
	}

	public long getInterval() {
		return interval;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}

	public void setActPath(String actPath) {
		this.actPath = actPath;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	public void setActExtra(String actExtra) {
		this.actExtra = actExtra;
	}

	public void setIcon(int icon) {
		this.icon = icon;
	}

	public long getStartAfter() {
		return startAfter;
	}

	public int getIcon() {
		return icon;
	}

	public String getTicker() {
		return ticker;
	}

	public String getTitle() {
		return title;
	}

	public String getMsg() {
		return msg;
	}

	public String getActPath() {
		return actPath;
	}

	public String getActExtra() {
		return actExtra;
	}

	@Override
	public String toString() {
		// The text is labelled OGSdkPushData and lists every field, with unset strings shown as
		// null.
		return "OGSdkPushData: [id = " + id + ", type = " + type + ", hour = " + hour + ", minute = " + minute + ", startAfter = " + startAfter + ", interval = " + interval + ", icon = " + icon + ", ticker = " + ticker + ", title = " + title + ", msg = " + msg + ", actPath = " + actPath + ", actExtra = " + actExtra + "]";
	}

	
}
