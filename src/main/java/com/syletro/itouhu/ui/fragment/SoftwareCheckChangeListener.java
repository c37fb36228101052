/*
 * Tracks which software radio button is chosen across the fragment's radio groups. Each checked
 * button clears the other groups through clearOtherGroups and stores its label in the static
 * selectedSoftware. The custom button instead shows and focuses a text field, whose contents are
 * read when the choice is confirmed.
 */
package com.syletro.itouhu.ui.fragment;

import android.widget.RadioGroup;

import com.syletro.itouhu.R;

final class SoftwareCheckChangeListener implements RadioGroup.OnCheckedChangeListener {
    final LiverSelectSoftwareFragment fragment;

    SoftwareCheckChangeListener(LiverSelectSoftwareFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        // Switches on the group's current checked id rather than the checkedId argument. Each case
        // also tests isChecked before acting.
        switch (radioGroup.getCheckedRadioButtonId()) {
            case R.id.software_ths:
                // The ths case breaks out to the shared check after the switch instead of acting
                // here.
                break;
            case R.id.software_dzh:
                // clearOtherGroups arguments by button: ths, dzh and dfcf pass 0; znz, tdx and ql
                // pass 1; ym and custom pass 2.
                if (this.fragment.dzhRadio.isChecked()) {
                    LiverSelectSoftwareFragment.clearOtherGroups(this.fragment, 0);
                    // selectedSoftware is static, so the choice outlives this fragment instance
                    // until it is overwritten.
                    LiverSelectSoftwareFragment.selectedSoftware = this.fragment.dzhRadio.getText().toString();
                    return;
                }
                return;
            case R.id.software_dfcf:
                if (this.fragment.dfcfRadio.isChecked()) {
                    LiverSelectSoftwareFragment.clearOtherGroups(this.fragment, 0);
                    LiverSelectSoftwareFragment.selectedSoftware = this.fragment.dfcfRadio.getText().toString();
                    return;
                }
                return;
            case R.id.software_znz:
                if (this.fragment.znzRadio.isChecked()) {
                    LiverSelectSoftwareFragment.clearOtherGroups(this.fragment, 1);
                    LiverSelectSoftwareFragment.selectedSoftware = this.fragment.znzRadio.getText().toString();
                    return;
                }
                return;
            case R.id.software_tdx:
                if (this.fragment.tdxRadio.isChecked()) {
                    LiverSelectSoftwareFragment.clearOtherGroups(this.fragment, 1);
                    LiverSelectSoftwareFragment.selectedSoftware = this.fragment.tdxRadio.getText().toString();
                    return;
                }
                return;
            case R.id.software_ql:
                if (this.fragment.qlRadio.isChecked()) {
                    LiverSelectSoftwareFragment.clearOtherGroups(this.fragment, 1);
                    LiverSelectSoftwareFragment.selectedSoftware = this.fragment.qlRadio.getText().toString();
                    return;
                }
                return;
            case R.id.software_ym:
                if (this.fragment.ymRadio.isChecked()) {
                    LiverSelectSoftwareFragment.clearOtherGroups(this.fragment, 2);
                    LiverSelectSoftwareFragment.selectedSoftware = this.fragment.ymRadio.getText().toString();
                    // The ym choice also resets the custom text field's visibility, the same call
                    // the unchecked custom case makes.
                    this.fragment.customEditText.setVisibility(8);
                    return;
                }
                return;
            case R.id.software_custom:
                // The custom case does not set selectedSoftware; SoftwareConfirmClickListener
                // reads the text field when the user confirms. After this case, control reaches
                // the ths check below, which acts only if ths is checked.
                if (this.fragment.customRadio.isChecked()) {
                    this.fragment.customEditText.setVisibility(0);
                    this.fragment.customEditText.requestFocus();
                    LiverSelectSoftwareFragment.clearOtherGroups(this.fragment, 2);
                    break;
                }
                this.fragment.customEditText.setVisibility(8);
                break;
            default:
                return;
        }
        // Reached for the ths and custom buttons
        if (this.fragment.thsRadio.isChecked()) {
            LiverSelectSoftwareFragment.clearOtherGroups(this.fragment, 0);
            LiverSelectSoftwareFragment.selectedSoftware = this.fragment.thsRadio.getText().toString();
        }
    }
}
