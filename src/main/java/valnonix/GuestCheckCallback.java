package valnonix;

public abstract interface GuestCheckCallback
{
  public abstract void onResult(boolean paramBoolean, int paramInt);
}
