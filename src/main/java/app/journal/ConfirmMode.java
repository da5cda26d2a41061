/*
 * Declares a package-private enum of three modes: none, confirm, enable.
 */
package app.journal;

enum ConfirmMode {
    none, confirm, enable;

}
