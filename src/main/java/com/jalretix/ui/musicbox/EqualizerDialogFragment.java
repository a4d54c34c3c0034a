/*
 * Shows a dialog with a master switch for the DAE sound mode and six band switches. It restores
 * them from preferences, and on each change it stores the new state and forwards it to the speaker
 * through the BluzManager. The six switches map to entries 0, 1, 4, 5, 6 and 7 of an eight-entry
 * flag array that is packed into one byte. The mode preference holds 2 when the master switch is
 * on and 0 when it is off, and the band controls are enabled only while it is 2.
 */
package com.jalretix.ui.musicbox;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.actions.ibluz.manager.BluzManager;
import com.android.my.view.OnSwitchChangeListener;
import com.android.my.view.SwitchButton;
import com.hk.galraria.voip.MainActivity;
import com.hk.galraria.voip.PreferenceUtil;
import com.hk.galraria.zzx.R;

public class EqualizerDialogFragment extends DialogFragment
                                    implements View.OnClickListener, OnSwitchChangeListener
{
    View dialogView = null;
    
    View eqContent = null;
    SwitchButton eqSwitch = null;
    
    SwitchButton band1Switch = null;
    SwitchButton band2Switch = null;
    SwitchButton band3Switch = null;
    SwitchButton band4Switch = null;
    SwitchButton band5Switch = null;
    SwitchButton band6Switch = null;
    
    TextView eqText1 = null;
    TextView eqText2 = null;
    TextView eqText3 = null;
    TextView eqText4 = null;
    TextView eqText5 = null;
    TextView eqText6 = null;
    
    /**
     * One flag per entry of the packed band byte; indexes 2 and 3 have no switch and are forced
     * off whenever the mask is saved.
     */
    private boolean[] bandStates = new boolean[8];
    
    private void bindViews(View view)
    {
        eqContent = view.findViewById(R.id.fmlauncher_eqcontent);
        eqSwitch = (SwitchButton) view.findViewById(R.id.fmlauncher_eqswitch);
        // Only a stored mode of 2 shows the switch on; the default 0 and any other value show it
        // off.
        int dae_mode = (Integer) PreferenceUtil.getPreference(
                getActivity(), "key_dae_mode", 0);
        if (dae_mode == 2)
        {
            eqSwitch.setChecked(true);
        }
        else
        {
            eqSwitch.setChecked(false);
        }
        eqSwitch.setOnChangeListener(this);
        band1Switch = (SwitchButton) view.findViewById(R.id.fmlauncher_eq1);
        band1Switch.setOnChangeListener(this);
        band2Switch = (SwitchButton) view.findViewById(R.id.fmlauncher_eq2);
        band2Switch.setOnChangeListener(this);
        band3Switch = (SwitchButton) view.findViewById(R.id.fmlauncher_eq3);
        band3Switch.setOnChangeListener(this);
        band4Switch = (SwitchButton) view.findViewById(R.id.fmlauncher_eq4);
        band4Switch.setOnChangeListener(this);
        band5Switch = (SwitchButton) view.findViewById(R.id.fmlauncher_eq5);
        band5Switch.setOnChangeListener(this);
        band6Switch = (SwitchButton) view.findViewById(R.id.fmlauncher_eq6);
        band6Switch.setOnChangeListener(this);
        eqText1 = (TextView) view.findViewById(R.id.fmlauncher_eqtext1);
        eqText2 = (TextView) view.findViewById(R.id.fmlauncher_eqtext2);
        eqText3 = (TextView) view.findViewById(R.id.fmlauncher_eqtext3);
        eqText4 = (TextView) view.findViewById(R.id.fmlauncher_eqtext4);
        eqText5 = (TextView) view.findViewById(R.id.fmlauncher_eqtext5);
        eqText6 = (TextView) view.findViewById(R.id.fmlauncher_eqtext6);
        // applyEnabledState touches every view looked up above, so it must run after all of them
        // are found; restoreState then repeats the enable step from the stored mode.
        applyEnabledState(eqSwitch.isChecked());
        restoreState();
    }
    
    private void restoreState()
    {
        int eqMode = Integer.valueOf(PreferenceUtil.getPreference(getActivity(),
                "key_dae_type", 0).toString());
        // The stored mask is cast back to a byte and unpacked, and the loop reverses it, so
        // bandStates[0] comes from the last unpacked entry.
        boolean[] eqStates = BitPacker.unpackBits((byte) eqMode);
        for (int i = 0; i < bandStates.length; i++)
        {
            bandStates[i] = eqStates[eqStates.length - i - 1];
        }
        // Switches 3 to 6 read entries 4 to 7, skipping 2 and 3, which is the same mapping
        // onSwitchChanged writes.
        band1Switch.setChecked(bandStates[0]);
        band2Switch.setChecked(bandStates[1]);
        band3Switch.setChecked(bandStates[4]);
        band4Switch.setChecked(bandStates[5]);
        band5Switch.setChecked(bandStates[6]);
        band6Switch.setChecked(bandStates[7]);
        int dae_mode = (Integer) PreferenceUtil.getPreference(getActivity(), "key_dae_mode", 0);
        if (dae_mode == 2)
        {
            applyEnabledState(true);
        }
        else
        {
            applyEnabledState(false);
        }
    }
    
    /**
     * Enables or greys out the whole band panel: the content view, the six switches and the six
     * labels. Labels are drawn black when enabled and dark gray when not.
     */
    private void applyEnabledState(boolean enabled)
    {
        eqContent.setEnabled(enabled);
        band1Switch.setEnabled(enabled);
        band2Switch.setEnabled(enabled);
        band3Switch.setEnabled(enabled);
        band4Switch.setEnabled(enabled);
        band5Switch.setEnabled(enabled);
        band6Switch.setEnabled(enabled);
        
        eqText1.setEnabled(enabled);
        
        eqText1.setTextColor(getResources().getColor(enabled ? android.R.color.black :
                                                                android.R.color.darker_gray));
        
        eqText2.setEnabled(enabled);
        
        eqText2.setTextColor(getResources().getColor(enabled ? android.R.color.black :
                                                                android.R.color.darker_gray));
        
        eqText3.setEnabled(enabled);
        
        eqText3.setTextColor(getResources().getColor(enabled ? android.R.color.black :
                                                                android.R.color.darker_gray));
        
        eqText4.setEnabled(enabled);
        
        eqText4.setTextColor(getResources().getColor(enabled ? android.R.color.black :
                                                                android.R.color.darker_gray));
        
        eqText5.setEnabled(enabled);
        eqText5.setTextColor(getResources().getColor(enabled ? android.R.color.black :
                                                               android.R.color.darker_gray));
        
        eqText6.setEnabled(enabled);
        eqText6.setTextColor(getResources().getColor(enabled ? android.R.color.black :
                                                               android.R.color.darker_gray));
    }
    
    /**
     * Packs the current flags into one byte, stores it as the type preference, and sends it to the
     * device when a manager exists. Entries 2 and 3 are cleared first, so they never reach the
     * stored mask.
     */
    public void saveEqualizer()
    {
        bandStates[2] = false;
        bandStates[3] = false;
        byte dacType = BitPacker.packBits(bandStates);
        // The byte is widened to int, so a mask with its high bit set is stored as a negative
        // number, for example -128. restoreState casts it back to byte, which gives the same bits.
        PreferenceUtil.putPreference(getActivity(), "key_dae_type", (int) dacType);
        // Without a BluzManager (no link) only the preference is saved.
        BluzManager bluzmanager = ((MainActivity)getActivity())
                .bluetoothManager.getPlayer().getBluzManager();
        if (bluzmanager != null)
        {
            bluzmanager.setDAEOption(dacType);
        }
    }
    
    @Override
    public void onClick(View v)
    {
        
    }
    
    /**
     * The layout is inflated and bound before the dialog is built, so every view field is set by
     * the time the dialog exists. Touching outside the dialog dismisses it.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        AlertDialog.Builder adBuilder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        dialogView = inflater.inflate(
                R.layout.fmlaucher_eqset_layout,
                null);
        bindViews(dialogView);
        adBuilder.setView(dialogView);
        AlertDialog dialog = adBuilder.create();
        dialog.setCanceledOnTouchOutside(true);
        
        return dialog;
    }
    
    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
    }
    
    /**
     * Maps the switch to mode 2 or 0 and sends it to the device when a manager exists. It always
     * saves the mode preference, then either re-sends the band mask or turns digital sound off.
     */
    public void setDaeMode(boolean enable)
    {
        int daemode = enable ? 2 : 0;
        BluzManager bluzmanager = ((MainActivity) getActivity())
                .bluetoothManager.getPlayer().getBluzManager();
        if (bluzmanager != null)
        {
            bluzmanager.setDAEEQMode(daemode);
        }
        PreferenceUtil.putPreference(getActivity(), "key_dae_mode", daemode);
        // Enabling resends the saved band mask; disabling turns digital sound off. Both skip the
        // device without a manager.
        if (enable)
        {
            saveEqualizer();
        }
        else
        {
            bluzmanager = ((MainActivity) getActivity())
                    .bluetoothManager.getPlayer().getBluzManager();
            if (bluzmanager != null)
            {
                bluzmanager.setDAENoDigitalSound();
            }
        }
    }
    
    /**
     * The master switch changes both the mode and the panel's enabled state. Each band switch sets
     * its own array entry and saves at once, so every toggle reaches the preferences and the
     * device immediately.
     */
    @Override
    public void onSwitchChanged(SwitchButton button, boolean enable)
    {
        switch (button.getId())
        {
        case R.id.fmlauncher_eqswitch:
            setDaeMode(enable);
            // The panel follows the switch even when no device is connected, because setDaeMode
            // still stores the preference.
            applyEnabledState(enable);
            break;
        case R.id.fmlauncher_eq1:
            bandStates[0] = enable;
            saveEqualizer();
            break;
        case R.id.fmlauncher_eq2:
            bandStates[1] = enable;
            saveEqualizer();
            break;
        case R.id.fmlauncher_eq3:
            bandStates[4] = enable;
            saveEqualizer();
            break;
        case R.id.fmlauncher_eq4:
            bandStates[5] = enable;
            saveEqualizer();
            break;
        case R.id.fmlauncher_eq5:
            bandStates[6] = enable;
            saveEqualizer();
            break;
        case R.id.fmlauncher_eq6:
            bandStates[7] = enable;
            saveEqualizer();
            break;
        default:
            break;
        }
    }
}
