/*
 * Stand-in for the ATU Test Recorder screen-recording library, which no registry here serves.
 * KeyWordExecution only declares a field of this type and calls nothing on it.
 */
package atu.testrecorder;

public class ATUTestRecorder {
}
