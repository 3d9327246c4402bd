// Build step (gmavenplus, process-classes): what ARouter's Gradle register plugin does. ARouter finds its routes by
// scanning an APK's dex files, which a JVM host has none of; the plugin instead fills LogisticsCenter.loadRouterMap()
// with register(<name>) for every generated root, provider and interceptor class. Writes that LogisticsCenter into
// target/classes, ahead of arouter-api's own on the class path.
import org.objectweb.asm.ClassReader
import org.objectweb.asm.ClassWriter
import org.objectweb.asm.Opcodes
import org.objectweb.asm.tree.*
import java.util.zip.ZipFile

def target = new File(project.build.directory)
def classes = new File(target, 'classes')
def apiJar = new File(target, 'aar/com.alibaba-arouter-api/classes.jar')
def generated = ~/ARouter\$\$(Root|Providers|Interceptors)\$\$\w+/
def names = []
def zip = new ZipFile(apiJar)
zip.entries().each { e ->
    def m = e.name =~ /^com\/alibaba\/android\/arouter\/routes\/(.+)\.class$/
    if (m && m[0][1] ==~ generated) names << 'com.alibaba.android.arouter.routes.' + m[0][1]
}
new File(classes, 'com/alibaba/android/arouter/routes').listFiles()?.each { f ->
    def n = f.name - '.class'
    if (n ==~ generated) names << 'com.alibaba.android.arouter.routes.' + n
}
def owner = 'com/alibaba/android/arouter/core/LogisticsCenter'
def reader = new ClassReader(zip.getInputStream(zip.getEntry(owner + '.class')).bytes)
zip.close()
def node = new ClassNode()
reader.accept(node, 0)
def method = node.methods.find { it.name == 'loadRouterMap' }
def calls = new InsnList()
names.each {
    calls.add(new LdcInsnNode(it))
    calls.add(new MethodInsnNode(Opcodes.INVOKESTATIC, owner, 'register', '(Ljava/lang/String;)V', false))
}
method.instructions.insertBefore(method.instructions.toArray().find { it.opcode == Opcodes.RETURN }, calls)
method.maxStack = Math.max(method.maxStack, 1)
def writer = new ClassWriter(0)
node.accept(writer)
def out = new File(classes, owner + '.class')
out.parentFile.mkdirs()
out.bytes = writer.toByteArray()
