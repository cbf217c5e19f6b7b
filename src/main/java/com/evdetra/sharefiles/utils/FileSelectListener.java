/*
 * onAppSelect receives one file's details packed in a FilestoSend, while sendContact receives a
 * contact's name and number as plain strings.
 */
package com.evdetra.sharefiles.utils;

import com.evdetra.sharefiles.models.FilestoSend;

/**
 * Implemented by the activity that hosts the lists: a tapped file and a contact to send reach it here.
 */
public interface FileSelectListener {
    void onAppSelect(FilestoSend filesData);

    void sendContact(String name, String number);
}
