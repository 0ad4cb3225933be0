package com.talvotro.motorcar.Preview_Theme;

import androidx.fragment.app.Fragment;

/**
 * Page one of the theme preview pager in MainActivityFragment; written from its caller,
 * which only creates it and hands it to the pager.
 */
public class ThemePreviewOneFragment extends Fragment {
}
