// Small replacement for the jzxiang TimePickerDialog library: what the dialog picks (ALL: date and time), written from the app's calls.
package com.jzxiang.pickerview.data;

public enum Type {
    ALL
}
