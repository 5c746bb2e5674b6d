// Small replacement for the aigestudio DatePicker library: how dates are picked (SINGLE: one date, which is marked), written from the app's calls.
package cn.aigestudio.datepicker.cons;

public enum DPMode {
    SINGLE
}
