/*
 * Rates a password as it is typed and restyles the fragment's strength panel. onTextChanged scores
 * the text from 0 to 3, then sets the title, tips, colors, divider, three bars and container
 * background for that level, or hides the container at 0. Every call rescans the whole of s, so
 * the result depends only on the current contents.
 */
package com.syletro.itouhu.ui.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.syletro.itouhu.R;

final class PasswordStrengthWatcher implements TextWatcher {
    final SettingsModifyPasswordFragment fragment;

    PasswordStrengthWatcher(SettingsModifyPasswordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // One level each for a special character, a digit and a letter
        int level = 0;
        // Null text or text shorter than 6 characters keeps level at 0 and hides the panel,
        // whatever it contains: "a1!" scores 0.
        if (s != null && s.length() >= 6) {
            // i ends as the index of the first character found in the punctuation string, or -1 if
            // none; only whether it is non-negative matters.
            int i = -1;
            if (s != null) {
                i = 0;
                while (true) {
                    if (i >= s.length()) {
                        i = -1;
                        break;
                    } else if ("!\"#$%&'()*+,-./:;<=>?@[\\]^_`{|}~".indexOf(s.charAt(i)) != -1 ? true : false) {
                        break;
                    } else {
                        i++;
                    }
                }
            }
            // A space or a non-ASCII symbol is not in that string, so "abc def" gains no level
            // here.
            if (i >= 0) {
                level++;
            }
            // Each class adds at most one level no matter how many such characters appear, and
            // each scan stops at its first hit.
            boolean found = false;
            int j = 0;
            while (true) {
                if (j >= s.length()) {
                    break;
                } else if (Character.isDigit(s.charAt(j))) {
                    found = true;
                    break;
                } else {
                    j++;
                }
            }
            // Character.isDigit accepts any Unicode digit, not only 0-9.
            if (found) {
                level++;
            }
            found = false;
            // Character.isLetter likewise accepts letters from any script, so letters in another
            // script plus digits can still reach level 2.
            int k = 0;
            while (true) {
                if (k >= s.length()) {
                    break;
                } else if (Character.isLetter(s.charAt(k))) {
                    found = true;
                    break;
                } else {
                    k++;
                }
            }
            if (found) {
                level++;
            }
        }
        // Worked scores: "abcdef" gives 1 (weak), "abc123" gives 2 (normal), "abc12!" gives 3
        // (strong).
        if (level == 1) {
            fragment.strengthLevelTitle.setText(R.string.password_strength_weak);
            fragment.strengthLevelTitle.setTextColor(fragment.getResources().getColor(R.color.login_strength_weak_font));
            fragment.strengthTips.setText(R.string.password_strength_weak_tips);
            fragment.strengthTips.setTextColor(fragment.getResources().getColor(R.color.login_strength_weak_tips));
            // View.setBackground exists only from API 16 (JELLY_BEAN); on older devices the
            // divider and container keep their previous backgrounds while text and bars still
            // update.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                fragment.divider.setBackground(new ColorDrawable(fragment.getResources().getColor(R.color.login_strength_weak_divider)));
            }
            // Bars fill left to right, and weak fills one of three.
            fragment.strengthBar1.setBackgroundResource(R.drawable.pass_bar_weak_full);
            fragment.strengthBar2.setBackgroundResource(R.drawable.pass_bar_weak_empty);
            fragment.strengthBar3.setBackgroundResource(R.drawable.pass_bar_weak_empty);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                fragment.strengthContainer.setBackground(new ColorDrawable(fragment.getResources().getColor(R.color.login_strength_weak_bg)));
            }
            fragment.strengthContainer.setVisibility(View.VISIBLE);
        } else if (level == 2) {
            // Normal fills two bars with the normal-level drawables and colors.
            fragment.strengthLevelTitle.setText(R.string.password_strength_normal);
            fragment.strengthLevelTitle.setTextColor(fragment.getResources().getColor(R.color.login_strength_normal_font));
            fragment.strengthTips.setText(R.string.password_strength_normal_tips);
            fragment.strengthTips.setTextColor(fragment.getResources().getColor(R.color.login_strength_normal_tips));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                fragment.divider.setBackground(new ColorDrawable(fragment.getResources().getColor(R.color.login_strength_normal_divider)));
            }
            fragment.strengthBar1.setBackgroundResource(R.drawable.pass_bar_normal_full);
            fragment.strengthBar2.setBackgroundResource(R.drawable.pass_bar_normal_full);
            fragment.strengthBar3.setBackgroundResource(R.drawable.pass_bar_normal_empty);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                fragment.strengthContainer.setBackground(new ColorDrawable(fragment.getResources().getColor(R.color.login_strength_normal_bg)));
            }
            fragment.strengthContainer.setVisibility(View.VISIBLE);
        } else if (level == 3) {
            // Strong reuses the normal-level font, tips, divider and background colors; it differs
            // from level 2 only in its title, tips text and third full bar.
            fragment.strengthLevelTitle.setText(R.string.password_strength_strong);
            fragment.strengthLevelTitle.setTextColor(fragment.getResources().getColor(R.color.login_strength_normal_font));
            fragment.strengthTips.setText(R.string.password_strength_strong_tips);
            fragment.strengthTips.setTextColor(fragment.getResources().getColor(R.color.login_strength_normal_tips));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                fragment.divider.setBackground(new ColorDrawable(fragment.getResources().getColor(R.color.login_strength_normal_divider)));
            }
            fragment.strengthBar1.setBackgroundResource(R.drawable.pass_bar_normal_full);
            fragment.strengthBar2.setBackgroundResource(R.drawable.pass_bar_normal_full);
            fragment.strengthBar3.setBackgroundResource(R.drawable.pass_bar_normal_full);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                fragment.strengthContainer.setBackground(new ColorDrawable(fragment.getResources().getColor(R.color.login_strength_normal_bg)));
            }
            fragment.strengthContainer.setVisibility(View.VISIBLE);
        } else {
            // Level 0 covers short input and also text of 6 or more characters that matches none
            // of the three classes, such as six spaces. The container is hidden, and its inner
            // views keep their last styling.
            fragment.strengthContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
