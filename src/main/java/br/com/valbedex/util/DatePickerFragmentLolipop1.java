package br.com.valbedex.util;

/**
 * ActivityRotas' date picker: the same as DatePickerFragmentLolipop.
 */
public class DatePickerFragmentLolipop1 extends DatePickerFragmentLolipop {
}
