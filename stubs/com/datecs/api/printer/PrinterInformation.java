/*
 * Stand-in for the Datecs printer SDK's PrinterInformation; the app only keeps the object.
 */
package com.datecs.api.printer;

public class PrinterInformation {
}
