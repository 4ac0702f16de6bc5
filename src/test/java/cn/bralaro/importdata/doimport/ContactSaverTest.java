/*
 * Runs ContactSaver end to end against a recording contacts provider registered under
 * ContactsContract.AUTHORITY. The first test hands a received name-card file to a running
 * MainActivity by changing a HistoryEntity's status. It then waits for the file to be consumed and
 * for 240 rows to be inserted. The other tests call saveContact directly, once with a truncated
 * file and once with a name whose two-byte letter straddles an 8 KB read. Each test calls file()
 * first, which clears the shared row list and registers the provider again.
 */
package cn.bralaro.importdata.doimport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;

import app.entity.HistoryEntity;
import cn.bralaro.ui.activity.MainActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import progress.ProgressReporter;

@RunWith(RobolectricTestRunner.class)
public class ContactSaverTest {

    /** The phone book: keeps each inserted row as "table: values". */
    public static class Contacts extends ContentProvider {
        /**
         * The list is static so the tests can read what the provider recorded without holding the
         * instance the resolver uses. file() empties it before each test.
         */
        static final List<String> rows = new ArrayList<>();

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            rows.add(uri.getLastPathSegment() + ": " + values);
            // The returned id is the 1-based insert count. A raw_contact_id filled from an earlier
            // insert's result therefore equals that row's position, for example 201 for the raw
            // contact inserted as row index 200.
            return Uri.withAppendedPath(uri, String.valueOf(rows.size()));
        }

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * Each test must call this before doing anything else. Otherwise rows from an earlier test
     * would stay in the list and the provider would not be registered.
     */
    private static File file(String json) throws Exception {
        Contacts.rows.clear();
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        File file = File.createTempFile("contacts", ".json");
        Files.write(file.toPath(), json.getBytes("utf-8"));
        return file;
    }

    @Test
    public void aReceivedFileLandsInThePhoneBookWithNamesPhonesAndEmails() throws Exception {
        // The file holds 60 contacts, each with a name, one phone and one email. Each contact
        // gives one raw_contacts row and three data rows, so 240 inserts in all.
        StringBuilder json = new StringBuilder("{\"count\":\"60\",\"contacts\":[");
        for (int i = 0; i < 60; i++) {
            json.append(i == 0 ? "" : ",").append("{\"name\":{\"givenName\":\"P").append(i)
                    .append("\"},\"phone\":[{\"type\":2,\"number\":\"555").append(i)
                    .append("\"}],\"email\":[{\"type\":1,\"address\":\"p").append(i).append("@x.org\"}]}");
        }
        File file = file(json.append("]}").toString());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_CONTACTS);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        HistoryEntity received = new HistoryEntity();
        received.setF_category("name_card");
        received.setF_path(file.getPath());
        // Setting status 2, with its event, on a name_card entry is what starts the import in the
        // running activity. The file path is its only input.
        received.setStatusWithEvent(2);
        // Keeps waiting while the file still exists or fewer than 240 rows have arrived. This
        // allows at most about 5 seconds.
        for (int i = 0; i < 500 && (file.exists() || Contacts.rows.size() < 240); i++) {
            Thread.sleep(10);
        }
        // Runs posted main-thread work, so the final progress value is delivered before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        main.destroy();

        assertFalse(file.exists());
        assertEquals(240, Contacts.rows.size());
        // With batches of 50 contacts of four operations each, row 200 is the first insert of the
        // second batch, the raw contact of P50.
        int batch2 = 50 * 4;
        // the second batch's back references point into its own operations again
        assertEquals(List.of("raw_contacts", "data", "data", "data"), tables(batch2, batch2 + 4));
        String name = Contacts.rows.get(batch2 + 1), phone = Contacts.rows.get(batch2 + 2), email = Contacts.rows.get(batch2 + 3);
        // The id 201 is what insert returned for the raw contact at row index 200, just before
        // this row. data2 holds the given name.
        assertValues(name, "raw_contact_id=201", StructuredName.CONTENT_ITEM_TYPE, "data2=P50");
        assertValues(phone, "raw_contact_id=201", Phone.CONTENT_ITEM_TYPE, "data1=55550", "data2=2");
        assertValues(email, "raw_contact_id=201", Email.CONTENT_ITEM_TYPE, "data1=p50@x.org");

        ProgressReporter.ProInfo progress = ProgressReporter.getProgress().getValue();
        // Progress ends as OK under the name_card category, with all 60 contacts counted.
        assertEquals("name_card OK 60/60", progress.category + " " + progress.state + " " + progress.done + "/" + progress.total);
    }

    @Test
    public void aMalformedFileIsRefused() throws Exception {
        // The JSON stops inside the first contact, so it cannot be parsed.
        File file = file("{\"count\":\"2\",\"contacts\":[{\"name\"");
        // Refusal is reported as "-1". No row may be inserted, and progress must end as FAIL.
        assertEquals("-1", ContactSaver.saveContact(RuntimeEnvironment.getApplication().getContentResolver(), file.getPath()));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, Contacts.rows.size());
        assertEquals("FAIL", ProgressReporter.getProgress().getValue().state);
    }

    @Test
    public void aNameAcrossTheEdgeOfAReadKeepsItsLetters() throws Exception {
        String head = "{\"count\":\"1\",\"contacts\":[{\"name\":{\"givenName\":\"";
        // the first two-byte letter takes the last byte of the first 8 KB read and the first of the next
        String name = "P".repeat(8191 - head.length()) + "\u0401\u0401";
        File file = file(head + name + "\"}}]}");
        // The result is the number of saved contacts as a string.
        assertEquals("1", ContactSaver.saveContact(RuntimeEnvironment.getApplication().getContentResolver(), file.getPath()));
        shadowOf(Looper.getMainLooper()).idle();
        // Row 0 is the raw contact, and row 1 its name, which must arrive with every letter
        // intact.
        assertValues(Contacts.rows.get(1), "data2=" + name);
    }

    /**
     * Gives the table part, the text before the first colon, of rows from index from up to but not
     * including to.
     */
    private static List<String> tables(int from, int to) {
        List<String> tables = new ArrayList<>();
        for (String row : Contacts.rows.subList(from, to)) {
            tables.add(row.substring(0, row.indexOf(':')));
        }
        return tables;
    }

    /**
     * Checks each expected key=value text on its own, in any order, and names the whole row in the
     * error when one is missing.
     */
    private static void assertValues(String row, String... values) {
        for (String value : values) {
            if (!row.contains(value)) {
                throw new AssertionError(row + " lacks " + value);
            }
        }
    }
}
