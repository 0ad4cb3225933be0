package com.talvotro.motorcar.Preview_Theme;

import androidx.fragment.app.Fragment;

/**
 * Page two of the theme preview pager in MainActivityFragment; written from its caller,
 * which only creates it and hands it to the pager.
 */
public class ThemePreviewTwoFragment extends Fragment {
}
