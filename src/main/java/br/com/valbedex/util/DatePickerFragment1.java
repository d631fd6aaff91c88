package br.com.valbedex.util;

/**
 * ActivityRotas' date picker: the same as DatePickerFragment, clickButton included.
 */
public class DatePickerFragment1 extends DatePickerFragment {
}
