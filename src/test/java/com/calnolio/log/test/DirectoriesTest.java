/*
 * Tests where logs are kept and who may use a log directory. The root directory is LN_Logs under
 * the working directory unless exactly one RootLogDirectoryService provider is found; two
 * providers raise MULTIPLE_PROVIDERS. withProviders stages providers for a single call through a
 * context class loader that answers the service lookup. A manager marks its directory with a .lock
 * file and refuses a second manager until shutdown. Stageless logs all write into the root
 * directory under one green manager.
 */
package com.calnolio.log.test;

import com.calnolio.base.misc.Uuid;
import com.calnolio.file.DefaultFileSystem;
import com.calnolio.file.DirectoryPath;
import com.calnolio.file.JdkFileBridge;
import com.calnolio.file.RelativeFileSystemPath;
import com.calnolio.log.ActorLog;
import com.calnolio.log.ActorLogConfig;
import com.calnolio.log.LogManager;
import com.calnolio.log.LogManagerFactory;
import com.calnolio.log.LogType;
import com.calnolio.log.RootLogDirectoryService;
import com.calnolio.log.SourceSystemID;
import com.calnolio.log.exceptions.LogConfigurationException;
import com.calnolio.log.exceptions.LogExceptionCause;
import com.calnolio.log.records.LogRecord;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;

import static com.calnolio.log.test.TestLogs.freshDirectory;
import static com.calnolio.log.test.TestLogs.list;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The root directory and its provider, one manager per directory, and the
 * stageless log in the root.
 */
class DirectoriesTest {

    @Test
    void rootDirectoryIsLnLogsOrTheOneProvidersDirectory() throws Exception {
        DirectoryPath workingDir = DefaultFileSystem.workingDir();
        // No provider is on the test class path here, so the default root applies.
        assertEquals(workingDir.directoryPathOf("LN_Logs"), LogManager.getRootDirectory());

        DirectoryPath provided = withProviders(() -> LogManager.getRootDirectory(), FirstRoot.class);
        assertEquals(workingDir.directoryPathOf("first-root"), provided);
        RelativeFileSystemPath app = RelativeFileSystemPath.of("app");
        // A relative path resolves under the provided root, both for getLogDirectory and for a
        // manager created from that path.
        assertEquals(provided.directoryPathOf(app), withProviders(() -> LogManager.getLogDirectory(app), FirstRoot.class));
        LogManager manager = withProviders(
                () -> LogManagerFactory.createLogManager(new ActorLogConfig(), app), FirstRoot.class);
        assertEquals(provided.directoryPathOf(app), manager.getOutputDirectory());
        manager.shutdown();

        // Two providers give an exception carrying both the cause code and a fixed message.
        LogConfigurationException twoProviders = assertThrows(LogConfigurationException.class,
                () -> withProviders(LogManager::getRootDirectory, FirstRoot.class, SecondRoot.class));
        assertEquals(LogExceptionCause.MULTIPLE_PROVIDERS, twoProviders.getExceptionCause());
        assertEquals("MULTIPLE_PROVIDERS - There are multiple providers for RootLogDirectoryService in the system!",
                twoProviders.getMessage());
    }

    @Test
    void aDirectoryTakesOneManagerAtATime() throws IOException {
        DirectoryPath directory = freshDirectory();
        LogManager first = LogManagerFactory.createLogManager(new ActorLogConfig(), directory);
        // The lock file exists as soon as the manager is created, before anything is written.
        assertTrue(directory.filePathOf(".lock").exists());
        LogConfigurationException inUse = assertThrows(LogConfigurationException.class,
                () -> LogManagerFactory.createLogManager(new ActorLogConfig(), directory));
        assertEquals(LogExceptionCause.DIRECTORY_IN_USE, inUse.getExceptionCause());
        // Only the prefix is checked: the cause name, then the directory; any text after the path
        // is free.
        assertTrue(inUse.getMessage().startsWith("DIRECTORY_IN_USE - The lock for directory: " + directory + " "));
        Uuid firstId = first.createActorLog(SourceSystemID.of("first")).defectLogger().red("first");
        first.shutdown();
        assertFalse(directory.filePathOf(".lock").exists());
        // Shutdown closes the lock file's channel: this process holds no handle on it any more.
        String lockFile = JdkFileBridge.toJdkPath(directory.filePathOf(".lock")).toAbsolutePath().toString();
        // On Linux, each entry of /proc/self/fd is a symbolic link to a file this process holds
        // open. The check uses startsWith because the kernel appends " (deleted)" to the target of
        // a file that was removed.
        try (Stream<Path> handles = Files.list(Path.of("/proc/self/fd"))) {
            assertFalse(handles.anyMatch(handle -> handleTarget(handle).startsWith(lockFile)));
        }

        LogManager second = LogManagerFactory.createLogManager(new ActorLogConfig(), directory);
        Uuid secondId = second.createActorLog(SourceSystemID.of("second")).defectLogger().red("second");
        // The second manager sees the first manager's record, so records outlive a manager and
        // keep their writing order.
        assertEquals(List.of(firstId, secondId), list(second.findAll(), record -> record.id));
        second.shutdown();

        DirectoryPath unused = freshDirectory();
        LogManagerFactory.createLogManager(new ActorLogConfig(), unused).shutdown();
        // The lock file's parent is the directory itself, so a manager that writes nothing leaves
        // no directory behind after shutdown.
        assertFalse(Files.exists(JdkFileBridge.toJdkPath(unused.filePathOf(".lock")).getParent()));
    }

    @Test
    void stagelessLogsShareOneGreenManagerInTheRoot() {
        // Both calls hand back logs that share one manager, and every log type is set to green.
        ActorLog first = LogManagerFactory.createStagelessLog();
        ActorLog second = LogManagerFactory.createStagelessLog();
        for (LogType type : LogType.values()) {
            assertEquals(LogRecord.Severity.GREEN_FLAG, first.getSeverity(type));
        }
        Uuid firstId = first.applicationLogger().green("first stageless");
        Uuid secondId = second.productManagementLogger().green("second stageless");

        // The root directory is read straight through a query executor, outside the stageless
        // manager.
        var root = LogManagerFactory.createLogQueryExecutor(LogManager.getRootDirectory());
        assertEquals(SourceSystemID.of("-1"), root.findByID(firstId).orElseThrow().sourceSystemID);
        assertEquals(LogType.PRODUCT_MANAGEMENT, root.findByID(secondId).orElseThrow().logType);
        // The stageless manager holds the root's lock, so a second manager cannot open the root.
        assertThrows(LogConfigurationException.class,
                () -> LogManagerFactory.createLogManager(new ActorLogConfig(), LogManager.getRootDirectory()));
    }

    /**
     * The class is public with an implicit no-argument constructor, so ServiceLoader can create it
     * from its name.
     */
    public static final class FirstRoot implements RootLogDirectoryService {
        @Override
        public DirectoryPath getRootLogDirectory() {
            return DefaultFileSystem.workingDir().directoryPathOf("first-root");
        }
    }

    public static final class SecondRoot implements RootLogDirectoryService {
        @Override
        public DirectoryPath getRootLogDirectory() {
            return DefaultFileSystem.workingDir().directoryPathOf("second-root");
        }
    }

    /**
     * Gives an empty string when a descriptor closes between listing and reading. Because the lock
     * path is absolute and therefore never empty, such a handle never matches it.
     */
    private static String handleTarget(Path handle) {
        try {
            return Files.readSymbolicLink(handle).toString();
        } catch (IOException closedMeanwhile) {
            return "";
        }
    }

    interface Call<T> {
        T call() throws Exception;
    }

    /**
     * Runs the call while the thread's context class loader offers the given providers on its class
     * path, where ServiceLoader finds them as it would a user's.
     */
    private static <T> T withProviders(Call<T> call, Class<?>... providers) throws Exception {
        // This is the resource name that ServiceLoader reads to find the providers of
        // RootLogDirectoryService.
        String service = "META-INF/services/" + RootLogDirectoryService.class.getName();
        List<String> names = Arrays.stream(providers).map(Class::getName).toList();
        // The temporary file follows the provider-configuration format, one class name per line.
        Path list = Files.createTempFile("providers", ".txt");
        Files.write(list, names);
        ClassLoader loader = new ClassLoader(DirectoriesTest.class.getClassLoader()) {
            @Override
            protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
                // Class loading runs under the per-name lock. findLoadedClass stops a second
                // defineClass of the same name, which would throw LinkageError.
                synchronized (getClassLoadingLock(name)) {
                    Class<?> loaded = findLoadedClass(name);
                    if (loaded != null || !names.contains(name)) {
                        return loaded != null ? loaded : super.loadClass(name, resolve);
                    }
                    // A listed provider is defined by this loader from the bytes the parent finds;
                    // every other name is delegated upward.
                    try (InputStream in = getParent().getResourceAsStream(name.replace('.', '/') + ".class")) {
                        byte[] bytes = in.readAllBytes();
                        return defineClass(name, bytes, 0, bytes.length);
                    } catch (IOException e) {
                        throw new ClassNotFoundException(name, e);
                    }
                }
            }

            @Override
            public Enumeration<URL> getResources(String name) throws IOException {
                // Only the service resource is redirected, to the temporary file; every other
                // lookup goes to the parent.
                return name.equals(service)
                        ? Collections.enumeration(List.of(list.toUri().toURL()))
                        : super.getResources(name);
            }
        };
        Thread thread = Thread.currentThread();
        // The previous loader is restored and the file is deleted in finally, even when the call
        // throws, so later tests see the normal class path.
        ClassLoader previous = thread.getContextClassLoader();
        thread.setContextClassLoader(loader);
        try {
            return call.call();
        } finally {
            thread.setContextClassLoader(previous);
            Files.delete(list);
        }
    }
}
