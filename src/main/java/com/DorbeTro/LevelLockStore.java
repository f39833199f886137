package com.DorbeTro;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Keeps four sets of 30 per-level values, each mirrored in its own RMS record store, where record
 * id i + 1 holds entry i. Getters read the in-memory arrays; setters write both.
 */
public final class LevelLockStore {

    /**
     * Setters write through the static store fields, so construct LevelLockStore before calling
     * any setter. The isLevelUnlocked, getRating and isSkipped getters close and null their
     * store when they do the first load themselves.
     */
    public LevelLockStore() {
        loadThemes();
        loadLevelLocks();
        loadSkippedLevels();
        loadRatings();
    }

    private static void loadLevelLocks() {
        // The store is opened before the loaded check, so the field is set again on every call.
        // The name identifies saved data; renaming it starts over from defaults.
        try {
            // Open Levellock record store, creating it if needed
            levelLockRecordStore = RecordStore.openRecordStore("Levellock2", true);
            
            // Check if already loaded
            if (levelLockLoaded) {
                return;
            }
            
            // Check if record store is empty
            if (levelLockRecordStore.getNumRecords() == 0) {
                // Create default values for all levels (all locked)
                ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
                DataOutputStream dataStream = new DataOutputStream(byteStream);
                try {
                    byte[] defaultValue;
                    try {
                        // writeBoolean produces a one-byte record.
                        dataStream.writeBoolean(false);
                        defaultValue = byteStream.toByteArray();
                        dataStream.close();
                    } catch (IOException e) {
                        // Converted so the catch below skips adding records. The load still counts
                        // as done, and the in-memory defaults stand.
                        throw new RecordStoreException();
                    }
                    
                    // Add default value for each level
                    for (int i = 0; i < RECORD_COUNT; i++) {
                        // A new, empty store gets RECORD_COUNT records, numbered by RMS from 1
                        // upward. This matches the i + 1 ids used by setRecord and getRecord, and
                        // unlockedFlags already holds the same default, false.
                        levelLockRecordStore.addRecord(defaultValue, 0, defaultValue.length);
                    }
                } catch (RecordStoreException e) {
                }
            } else {
                // Load existing lock states
                for (int i = 0; i < RECORD_COUNT; i++) {
                    // A missing id throws InvalidRecordIDException, a RecordStoreException. That
                    // ends the load with levelLockLoaded still false, so a later lazy call
                    // retries.
                    byte[] recordData = levelLockRecordStore.getRecord(i + 1);
                    // getRecord returns null for a record with no data. That entry keeps its
                    // current value, as does one whose read fails.
                    if (recordData != null) {
                        try {
                            ByteArrayInputStream byteStream = new ByteArrayInputStream(recordData);
                            DataInputStream dataStream = new DataInputStream(byteStream);
                            unlockedFlags[i] = dataStream.readBoolean();
                            dataStream.close();
                        } catch (IOException e) {
                        }
                    }
                }
            }
            
            // Reached only when opening and reading did not throw out of the outer try.
            levelLockLoaded = true;
        } catch (RecordStoreException e) {
        }
    }

    private static void loadSkippedLevels() {
        // Same layout and failure handling as loadLevelLocks, for the skip flags.
        try {
            // Open Skippedlevelock record store
            skippedLevelStore = RecordStore.openRecordStore("Skippedlevelock", true);
            
            // Check if already loaded
            if (skippedLoaded) {
                return;
            }
            
            // Check if record store is empty
            if (skippedLevelStore.getNumRecords() == 0) {
                // Create default values (all not skipped)
                ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
                DataOutputStream dataStream = new DataOutputStream(byteStream);
                try {
                    byte[] defaultValue;
                    try {
                        dataStream.writeBoolean(false);
                        defaultValue = byteStream.toByteArray();
                        dataStream.close();
                    } catch (IOException e) {
                        throw new RecordStoreException();
                    }
                    
                    // Add default value for each level
                    for (int i = 0; i < RECORD_COUNT; i++) {
                        skippedLevelStore.addRecord(defaultValue, 0, defaultValue.length);
                    }
                } catch (RecordStoreException e) {
                }
            } else {
                // Load existing skip flags
                for (int i = 0; i < RECORD_COUNT; i++) {
                    byte[] recordData = skippedLevelStore.getRecord(i + 1);
                    if (recordData != null) {
                        try {
                            ByteArrayInputStream byteStream = new ByteArrayInputStream(recordData);
                            DataInputStream dataStream = new DataInputStream(byteStream);
                            skippedFlags[i] = dataStream.readBoolean();
                            dataStream.close();
                        } catch (IOException e) {
                        }
                    }
                }
            }
            
            skippedLoaded = true;
        } catch (RecordStoreException e) {
        }
    }

    private static void loadRatings() {
        // Same as loadLevelLocks, but each record is one int written with writeInt (4 bytes), and
        // new stores are filled with -1.
        try {
            // Open Batchlevelflag record store
            ratingStore = RecordStore.openRecordStore("Batchlevelflag", true);
            
            // Check if already loaded
            if (ratingsLoaded) {
                return;
            }
            
            // Check if record store is empty
            if (ratingStore.getNumRecords() == 0) {
                // Create default values (-1)
                ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
                DataOutputStream dataStream = new DataOutputStream(byteStream);
                try {
                    byte[] defaultValue;
                    try {
                        dataStream.writeInt(-1);
                        defaultValue = byteStream.toByteArray();
                        dataStream.close();
                    } catch (IOException e) {
                        throw new RecordStoreException();
                    }
                    
                    // Add default value for each level
                    for (int i = 0; i < RECORD_COUNT; i++) {
                        ratingStore.addRecord(defaultValue, 0, defaultValue.length);
                        ratings[i] = -1;
                    }
                } catch (RecordStoreException e) {
                }
            } else {
                // Load existing ratings
                for (int i = 0; i < RECORD_COUNT; i++) {
                    byte[] recordData = ratingStore.getRecord(i + 1);
                    if (recordData != null) {
                        try {
                            ByteArrayInputStream byteStream = new ByteArrayInputStream(recordData);
                            DataInputStream dataStream = new DataInputStream(byteStream);
                            ratings[i] = dataStream.readInt();
                            dataStream.close();
                        } catch (IOException e) {
                        }
                    }
                }
            }
            
            ratingsLoaded = true;
        } catch (RecordStoreException e) {
        }
    }

    private static void loadThemes() {
        // Same as loadLevelLocks, for the theme flags.
        try {
            // Open theme value record store
            themeStore = RecordStore.openRecordStore("themevalue2", true);
            
            // Check if already loaded
            if (themeLoaded) {
                return;
            }
            
            // Check if record store is empty
            if (themeStore.getNumRecords() == 0) {
                // Create default values (all themes locked)
                ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
                DataOutputStream dataStream = new DataOutputStream(byteStream);
                try {
                    byte[] defaultValue;
                    try {
                        dataStream.writeBoolean(false);
                        defaultValue = byteStream.toByteArray();
                        dataStream.close();
                    } catch (IOException e) {
                        throw new RecordStoreException();
                    }
                    
                    // Add default value for each theme
                    for (int i = 0; i < RECORD_COUNT; i++) {
                        themeStore.addRecord(defaultValue, 0, defaultValue.length);
                    }
                } catch (RecordStoreException e) {
                }
            } else {
                // Load existing theme flags
                for (int i = 0; i < RECORD_COUNT; i++) {
                    byte[] recordData = themeStore.getRecord(i + 1);
                    if (recordData != null) {
                        try {
                            ByteArrayInputStream byteStream = new ByteArrayInputStream(recordData);
                            DataInputStream dataStream = new DataInputStream(byteStream);
                            themeFlags[i] = dataStream.readBoolean();
                            dataStream.close();
                        } catch (IOException e) {
                        }
                    }
                }
            }
            
            themeLoaded = true;
        } catch (RecordStoreException e) {
        }
    }

    /**
     * Checks if a specific theme is unlocked
     * @param themeIndex Theme number (0-based)
     * @return true if unlocked
     */
    static boolean isThemeEnabled(int themeIndex) {
        // Ensure themes are loaded
        if (!themeLoaded) {
            // Unlike the other lazy getters, this leaves themeStore open after loading. themeIndex
            // must be 0 to 29.
            loadThemes();
        }
        // Return unlock status for specified theme
        return themeFlags[themeIndex];
    }

    /**
     * Unlocks a theme and persists it
     * @param themeIndex Theme number (0-based)
     */
    public static void unlockTheme(int themeIndex, boolean save) {
        // save is not read; the value is always written. The in-memory flag is set even when the
        // write fails, so the store may still hold false for the next run.
        try {
            // Serialize unlock state
            ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
            DataOutputStream dataStream = new DataOutputStream(byteStream);
            try {
                dataStream.writeBoolean(true);
                byte[] value = byteStream.toByteArray();
                dataStream.close();
                
                // Save to record store (index +1 because RMS is 1-based)
                themeStore.setRecord(themeIndex + 1, value, 0, value.length);
            } catch (IOException e) {
                throw new RecordStoreException();
            }
        } catch (RecordStoreException e) {
        }
        // Update in-memory state
        themeFlags[themeIndex] = true;
    }

    /**
     * Unlocks a level and persists it
     * @param levelIndex Level number (0-based)
     */
    public static void unlockLevel(int levelIndex, boolean save) {
        // Same as unlockTheme: save is not read, and memory is updated even if the write fails.
        try {
            // Serialize unlock state
            ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
            DataOutputStream dataStream = new DataOutputStream(byteStream);
            try {
                dataStream.writeBoolean(true);
                byte[] value = byteStream.toByteArray();
                dataStream.close();
                
                // Save to record store
                levelLockRecordStore.setRecord(levelIndex + 1, value, 0, value.length);
            } catch (IOException e) {
                throw new RecordStoreException();
            }
        } catch (RecordStoreException e) {
        }
        // Update in-memory state
        unlockedFlags[levelIndex] = true;
    }

    /**
     * Sets a level's rating
     * @param levelIndex Level number (0-based)
     * @param value New rating
     */
    public static void setRating(int levelIndex, int value) {
        // value is stored as a 4-byte int. A failed write still updates ratings.
        try {
            byte[] serializedValue;
            try {
                // Serialize value
                ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
                DataOutputStream dataStream = new DataOutputStream(byteStream);
                dataStream.writeInt(value);
                serializedValue = byteStream.toByteArray();
                dataStream.close();
            } catch (IOException e) {
                throw new RecordStoreException();
            }
            
            // Save to record store
            ratingStore.setRecord(levelIndex + 1, serializedValue, 0, serializedValue.length);
        } catch (RecordStoreException e) {
        }
        // Update in-memory array
        ratings[levelIndex] = value;
    }

    /**
     * Marks a level as skipped
     * @param levelIndex Level number (0-based)
     * @param skipped Whether level is skipped
     */
    public static void setSkipped(int levelIndex, boolean skipped) {
        // Same pattern for skip flags: memory is updated even when the write fails.
        try {
            byte[] serializedValue;
            try {
                // Serialize value
                ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
                DataOutputStream dataStream = new DataOutputStream(byteStream);
                dataStream.writeBoolean(skipped);
                serializedValue = byteStream.toByteArray();
                dataStream.close();
            } catch (IOException e) {
                throw new RecordStoreException();
            }
            
            // Save to record store
            skippedLevelStore.setRecord(levelIndex + 1, serializedValue, 0, serializedValue.length);
        } catch (RecordStoreException e) {
        }
        // Update in-memory array
        skippedFlags[levelIndex] = skipped;
    }

    /**
     * Checks if a level is unlocked
     * @param levelIndex Level number (0-based)
     * @return true if unlocked
     */
    public static boolean isLevelUnlocked(int levelIndex) {
        // Ensure level locks are loaded
        if (!levelLockLoaded) {
            // Lazy load for callers that never constructed LevelLockStore. The store is closed and
            // nulled after reading, so unlockLevel has no store to write to until a constructor
            // reopens it.
            loadLevelLocks();
            // Close and release the record store after loading
            if (levelLockRecordStore != null) {
                try {
                    levelLockRecordStore.closeRecordStore();
                } catch (RecordStoreException e) {
                }
                levelLockRecordStore = null;
            }
        }
        // Return unlock status from array
        return unlockedFlags[levelIndex];
    }

    /**
     * Gets a level's rating
     * @param levelIndex Level number (0-based)
     * @return Rating
     */
    public static int getRating(int levelIndex) {
        // Ensure ratings are loaded
        if (!ratingsLoaded) {
            // Same lazy load and close as isLevelUnlocked.
            loadRatings();
            // Close and release the record store after loading
            if (ratingStore != null) {
                try {
                    ratingStore.closeRecordStore();
                } catch (RecordStoreException e) {
                }
                ratingStore = null;
            }
        }
        // Return rating from array
        return ratings[levelIndex];
    }

    /**
     * Checks if a level is marked as skipped
     * @param levelIndex Level number (0-based)
     * @return true if skipped
     */
    public static boolean isSkipped(int levelIndex) {
        // Ensure skipped levels are loaded
        if (!skippedLoaded) {
            // Same lazy load and close as isLevelUnlocked.
            loadSkippedLevels();
            // Close and release the record store after loading
            if (skippedLevelStore != null) {
                try {
                    skippedLevelStore.closeRecordStore();
                } catch (RecordStoreException e) {
                }
                skippedLevelStore = null;
            }
        }
        // Return skip status from array
        return skippedFlags[levelIndex];
    }

    // Constants and state variables
    private static int RECORD_COUNT = 30; 
    
    /**
     * RECORD_COUNT must stay declared above these arrays. Static initializers run in textual
     * order, so arrays placed above it would be built with length 0. Stores already created keep
     * the records they were given, so raising RECORD_COUNT makes getRecord fail on the new ids.
     */
    private static boolean[] unlockedFlags = new boolean[RECORD_COUNT];
    private static boolean[] skippedFlags = new boolean[RECORD_COUNT];
    private static int[] ratings = new int[RECORD_COUNT];
    private static boolean[] themeFlags = new boolean[RECORD_COUNT];
    
    // RecordStore instances for each flag type
    private static RecordStore skippedLevelStore;
    private static RecordStore levelLockRecordStore;
    private static RecordStore ratingStore;
    private static RecordStore themeStore;
    
    /**
     * Static, so each store is read once per class load. Each flag is set only after a load that
     * did not throw.
     */
    private static boolean levelLockLoaded = false;
    private static boolean ratingsLoaded = false;
    private static boolean skippedLoaded = false;
    private static boolean themeLoaded = false;
}
