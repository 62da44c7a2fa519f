/*
 * Holds one on/off flag, false until setEnabled changes it.
 */
package valnonix;

public class CustomRoleNameSetting {
    private boolean enabled = false;

    public void setEnabled(boolean enabled){
        this.enabled = enabled;
    }

    public boolean getEnabled(){
        return enabled;
    }
}
