/*
 * Fragment with no behavior beyond what BaseFragment provides.
 */
package com.draledor.sevenminuteworkout.fragments;

public class Frag_calendar_menu extends BaseFragment {

}
