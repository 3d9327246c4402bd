/*
 * Empty abstract Fragment base that BindingFragment extends; it has no members.
 */
package com.zendevia.oto.common.base

import androidx.fragment.app.Fragment

abstract class BaseFragment : Fragment() {
}
