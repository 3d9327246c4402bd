// Build step (gmavenplus, generate-sources): Maven puts no AAR on a class path. Unpack each AAR (classes.jar,
// res/, AndroidManifest.xml) under target/aar/, point the artifact at its classes.jar and add it to the class path;
// add the package folders listed in build.packages as a source root; write the test class path for the launcher.
import org.apache.maven.artifact.handler.DefaultArtifactHandler
import java.util.zip.ZipFile

def target = new File(project.build.directory)
def handler = new DefaultArtifactHandler('aar')
handler.addedToClasspath = true
handler.language = 'java'
handler.extension = 'aar'
project.artifacts.each { a ->
    if (a.type != 'aar' || a.file == null || !a.file.name.endsWith('.aar')) return
    def dir = new File(target, "aar/${a.groupId}-${a.artifactId}")
    def jar = new File(dir, 'classes.jar')
    if (!jar.exists() || jar.lastModified() < a.file.lastModified()) {
        dir.deleteDir()
        def zip = new ZipFile(a.file)
        zip.entries().each { e ->
            if (e.directory) return
            if (e.name == 'classes.jar' || e.name == 'AndroidManifest.xml' || e.name.startsWith('res/') || e.name == 'R.txt') {
                def out = new File(dir, e.name)
                out.parentFile.mkdirs()
                out.withOutputStream { it << zip.getInputStream(e) }
            }
        }
        zip.close()
        if (!jar.exists()) { jar.parentFile.mkdirs(); new java.util.jar.JarOutputStream(new FileOutputStream(jar)).close() }
    }
    a.file = jar
    a.artifactHandler = handler
    if (a.scope == 'runtime') a.scope = 'compile'
}

// Each listed folder is linked into one tree, so that the compilers see the packages in their folders.
def src = new File(project.basedir, 'src/main/java')
def selected = new File(target, 'selected-sources')
if (selected.exists()) {  // links are removed, never followed
    java.nio.file.Files.walk(selected.toPath()).sorted(Comparator.reverseOrder()).each { java.nio.file.Files.delete(it) }
}
// -Dbuild.packages.extra adds entries; an entry under another listed one is left to it.
def listed = ((session.userProperties['build.packages'] ?: project.properties['build.packages']) + ' ' +
        (session.userProperties['build.packages.extra'] ?: '')).replaceAll(/(?s)<!--.*?-->/, ' ').split(/\s+/).findAll { it }
listed.findAll { e -> !listed.any { o -> e.startsWith(o + '/') } }.unique().each {
    def link = new File(selected, it)
    link.parentFile.mkdirs()
    java.nio.file.Files.createSymbolicLink(link.toPath(), new File(src, it).toPath())
}
project.addCompileSourceRoot(selected.path)
project.addCompileSourceRoot(new File(target, 'generated-sources/r').path)

def cp = [new File(target, 'test-classes').path, new File(target, 'classes').path]
project.artifacts.each { a -> if (a.file != null && a.artifactHandler.addedToClasspath) cp << a.file.path }
target.mkdirs()
new File(target, 'test-classpath.txt').text = cp.join(File.pathSeparator)
new File(target, 'test-jvm.txt').text = project.properties['test.jvm']
