/*
 * Names three reminder parameter modes: start time, day picker and pre-time.
 */
package com.draledor.sevenminuteworkout.fragments;

enum ReminderParameterMode
{
    ReminderParameterStartTime,
    ReminderParameterDayPicker,
    ReminderParameterPreTime
}
