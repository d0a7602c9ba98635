/*
 * Checks the static dictionary caches in DictUtils: registerDict fills dicts, getDict lays a
 * tenant's prefixed dictionary over the base one and joins a referenced dictionary named in
 * dictRelationShip, and the entry lookups fall back when nothing is cached. The caches are static
 * and outlive each test, so every key a test adds is removed afterwards.
 */
package com.wellebex.lightdb.metadata.cons;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.wellebex.lightdb.base.DictEntry;

import java.util.LinkedHashMap;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * Dictionary lookups on the shared cache: a tenant's items over the base dictionary.
 */
class DictUtilsTest {

    /**
     * Runs after each test so the keys put into the shared static maps cannot leak into the other
     * tests of the suite.
     */
    @AfterEach
    void tearDown() {
        DictUtils.dicts.remove("testSex");
        DictUtils.dicts.remove("T1_testSex");
        DictUtils.dicts.remove("testSexRef");
        DictUtils.dictRelationShip.remove("testSex");
    }

    /**
     * Builds an ordered dictionary from alternating key and name arguments; an odd count would
     * throw ArrayIndexOutOfBoundsException at the last key.
     */
    private static LinkedHashMap<String, DictEntry> dict(String... keysAndNames) {
        LinkedHashMap<String, DictEntry> dict = new LinkedHashMap<>();
        for (int i = 0; i < keysAndNames.length; i += 2) {
            dict.put(keysAndNames[i], new DictEntry(keysAndNames[i], keysAndNames[i + 1]));
        }
        return dict;
    }

    @Test
    void tenantItemsStayOutOfTheBaseDictionary() {
        ConcurrentHashMap<String, LinkedHashMap<String, DictEntry>> loaded = new ConcurrentHashMap<>();
        loaded.put("testSex", dict("0", "male", "1", "female"));
        loaded.put("T1_testSex", dict("1", "woman", "2", "other"));
        DictUtils.registerDict(loaded);

        // Base keys 0 and 1 plus tenant keys 1 and 2 give three keys, and the tenant's name for
        // key 1 replaces the base one.
        assertEquals(3, DictUtils.getDict("T1", "testSex").size());
        assertEquals("woman", DictUtils.getDict("T1", "testSex").get("1").getName());

        assertEquals(2, DictUtils.getDict("testSex").size());
        assertEquals("female", DictUtils.getDictEntryName("testSex", "1"));
        // A tenant with no T2_ dictionary sees only the base entries, so key 2 is absent.
        assertNull(DictUtils.getDict("T2", "testSex").get("2"));
    }

    @Test
    void referencedDictionaryGivesCaptionsJoinsACopyAndIsSkippedWhenUncached() {
        ConcurrentHashMap<String, LinkedHashMap<String, DictEntry>> loaded = new ConcurrentHashMap<>();
        loaded.put("testSex", dict("0", "male"));
        loaded.put("testSexRef", dict("9", "unknown"));
        DictUtils.registerDict(loaded);
        DictUtils.dictRelationShip.put("testSex", "testSexRef");

        assertEquals("unknown", DictUtils.getDictEntryName("testSex", "9"));
        assertEquals(2, DictUtils.getDict("testSex").size());
        // The cached testSex map still holds its single entry, so getDict joined the reference
        // into a copy.
        assertEquals(1, DictUtils.dicts.get("testSex").size());
        DictUtils.dicts.remove("testSexRef");
        assertEquals(1, DictUtils.getDict("testSex").size());
    }

    @Test
    void dictionaryNotLoadedGivesNoEntry() {
        assertNull(DictUtils.getDictEntry("testNotLoaded", "1"));
        // getGroup hands back the given default when the dictionary is not loaded.
        assertEquals("other", DictUtils.getGroup("testNotLoaded", "1", "other"));
    }
}
