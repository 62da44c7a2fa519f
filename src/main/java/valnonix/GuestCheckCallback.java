/*
 * Receives a guest-check outcome: a guest flag plus a result code.
 */
package valnonix;

public interface GuestCheckCallback
{
  public void onResult(boolean isGuest, int code);
}
