#!/usr/bin/env python3
"""Build step (exec, generate-sources): links the app's and the AARs' resources with Debian's aapt.

Mends the unpacked AAR resources under target/aar/ so that aapt v1 (API 29) reads them, then writes
target/generated-sources/r (R for the app, every AAR package and every project package that uses an R and has
no given R.java), target/resources.ap_, and Robolectric's com/android/tools/test_config.properties.

The given R.java files put attr at type 0x04 (anim at 0x01), but aapt v1 insists that attr is type 0x01. So
src/main/res is linked from a copy (target/res-app) whose public.xml has type ids 0x01 and 0x04 swapped, and
afterwards the linked output gets them swapped back everywhere (swap_types): in resources.arsc (type string
order, typeSpec/type chunk ids, reference and attribute values, styles' parents and item names), in every
compiled XML file of resources.ap_ (resource map, typed attribute values) and in the generated R.java files.
"""
import glob, os, re, shutil, struct, subprocess, sys, zipfile

target = sys.argv[1]
top = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
src = os.path.join(top, "src/main/java")
manifest = os.path.join(top, "src/main/AndroidManifest.xml")
framework = "/usr/share/android-framework-res/framework-res.apk"


def mend_values(text):
    text = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', "", text)
    text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<dimen name="([^"]+)">([^<]*%)</dimen>', r'<item type="dimen" format="fraction" name="\1">\2</item>', text)
    text = text.replace('<attr name="android:lStar"/>', '<attr name="android_lStar"/>')
    if '"android_lStar"' in text:
        text = text.replace("</resources>", '<attr name="android_lStar" format="float"/></resources>', 1)

    def styleable(m):
        seen, out = set(), []
        for attr in re.findall(r'<attr\b[^>]*?(?:/>|>.*?</attr>)', m.group(2), re.S):
            name = re.search(r'name="([^"]+)"', attr).group(1)
            if name in seen:
                continue
            seen.add(name)
            if name.startswith("android:"):
                attr = re.sub(r'\s+format="[^"]*"', "", attr)
            out.append(attr)
        return m.group(1) + "".join(out) + "</declare-styleable>"
    text = re.sub(r'(<declare-styleable[^>]*>)(.*?)</declare-styleable>', styleable, text, flags=re.S)
    # constraintlayout names two flow attrs in its styleables and defines them nowhere
    for name in re.findall(r'<attr name="(\w+)" />', text):
        if f'<attr format="' not in text or not re.search(rf'<attr (format="[^"]+" )?name="{name}"( format="[^"]+")?>', text):
            if not re.search(rf'<attr[^>]*name="{name}"[^>]*format=', text) and not re.search(rf'<attr[^>]*format=[^>]*name="{name}"', text):
                text = text.replace("</resources>", f'<attr name="{name}" format="reference"/></resources>', 1)
    return text


def mend(res):
    for folder in glob.glob(os.path.join(res, "*")):
        version = re.search(r"-v(\d+)$", os.path.basename(folder))
        if version and int(version.group(1)) > 29:
            shutil.rmtree(folder)
    paths = glob.glob(os.path.join(res, "*/*.xml"))
    macros = {}
    for path in paths:
        macros.update(re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', open(path, encoding="utf-8").read()))
    for path in paths:
        text = open(path, encoding="utf-8").read()
        text = re.sub(r'@macro/([A-Za-z0-9_.]+)', lambda m: macros.get(m.group(1), m.group(0)), text)
        if os.path.basename(os.path.dirname(path)).startswith("values"):
            new = mend_values(text)
        else:
            new = re.sub(r'"@id/', '"@+id/', text)
            new = re.sub(r'\s+android:lStar="[^"]*"', "", new)
        open(path, "w", encoding="utf-8").write(new)


def project_r_packages():
    given, used = set(), set()
    for dirpath, _, files in os.walk(src):
        for name in files:
            if not name.endswith((".kt", ".java")):
                continue
            text = open(os.path.join(dirpath, name), encoding="utf-8", errors="replace").read()
            package = re.search(r"^package\s+([\w.]+)", text, re.M)
            package = package.group(1) if package else ""
            if name == "R.java":
                given.add(package)
                continue
            imports = re.findall(r"^import\s+([\w.]+)\.R(?:\.\w+)*;?\s*$", text, re.M)
            used.update(imports)
            used.update(re.findall(r"\b((?:[a-z]\w*\.)+[a-z]\w*)\.R\.[a-z]+\.", text))
            if not imports and re.search(r"(?<![\w.])R\.(layout|id|string|drawable|color|dimen|style|styleable|attr|anim|menu|xml|raw|array|integer|bool|font|navigation|mipmap|plurals)\b", text):
                used.add(package)
    return used - given


def swap(v):
    """0x7f01xxxx <-> 0x7f04xxxx; any other id stays."""
    return v ^ 0x50000 if v >> 24 == 0x7f and (v >> 16) & 0xff in (1, 4) else v


def chunks(data, start, end):
    """(offset, type, header size, size) of each chunk in data[start:end]."""
    while start < end:
        kind, header, size = struct.unpack_from("<HHI", data, start)
        yield start, kind, header, size
        start += size


def swap_value(data, at):
    """A Res_value at `at`: a reference, attribute, dynamic reference or dynamic attribute gets swapped."""
    if data[at + 3] in (0x01, 0x02, 0x07, 0x08):
        struct.pack_into("<I", data, at + 4, swap(struct.unpack_from("<I", data, at + 4)[0]))


def swap_arsc(data):
    """resources.arsc: the app package's type names and ids, its values, and its bags' parents, names and values."""
    for pkg, kind, header, size in chunks(data, 12, len(data)):
        if kind != 0x0200 or struct.unpack_from("<I", data, pkg + 8)[0] != 0x7f:
            continue
        types = pkg + struct.unpack_from("<I", data, pkg + 268)[0]  # the type string pool: names in type id order
        assert not data[types + 16] & 1, "sorted type strings"
        a = types + struct.unpack_from("<H", data, types + 2)[0]  # the offset of string 0 ("attr"); of 3: a + 12
        b = a + 12
        data[a:a + 4], data[b:b + 4] = data[b:b + 4], data[a:a + 4]
        for at, kind, header, size in chunks(data, pkg + header, pkg + size):
            if kind in (0x0201, 0x0202) and data[at + 8] in (1, 4):
                data[at + 8] ^= 5
            if kind != 0x0201:
                continue
            assert data[at + 9] == 0, "sparse type"
            count, entries = struct.unpack_from("<II", data, at + 12)
            for offset in struct.unpack_from(f"<{count}I", data, at + header):
                if offset == 0xFFFFFFFF:
                    continue
                e = at + entries + offset
                entry_size, flags = struct.unpack_from("<HH", data, e)
                if not flags & 1:
                    swap_value(data, e + entry_size)
                    continue
                parent, n = struct.unpack_from("<II", data, e + 8)
                struct.pack_into("<I", data, e + 8, swap(parent))
                names = []
                for m in range(e + entry_size, e + entry_size + 12 * n, 12):
                    names.append(swap(struct.unpack_from("<I", data, m)[0]))
                    struct.pack_into("<I", data, m, names[-1])
                    swap_value(data, m + 4)
                assert names == sorted(names), "unsorted bag"


def swap_xml(data):
    """A compiled XML file: its resource map (the attribute names' ids) and its typed values."""
    ids = []
    for at, kind, header, size in chunks(data, 8, len(data)):
        if kind == 0x0180:  # the resource map
            ids = [swap(v) for v in struct.unpack_from(f"<{(size - header) // 4}I", data, at + header)]
            struct.pack_into(f"<{len(ids)}I", data, at + header, *ids)
        elif kind == 0x0104:  # CDATA
            swap_value(data, at + header + 4)
        elif kind == 0x0102:  # a start tag: its attributes stay sorted by id
            start, step, count = struct.unpack_from("<HHH", data, at + header + 8)
            attrs = range(at + header + start, at + header + start + step * count, step)
            for a in attrs:
                swap_value(data, a + 12)
            names = [struct.unpack_from("<I", data, a + 4)[0] for a in attrs]
            named = [ids[i] for i in names if i < len(ids)]
            assert named == sorted(named), "unsorted attributes"


def swap_types(ap, gen):
    """Swaps type ids 0x01 and 0x04 of package 0x7f in the linked resources.ap_ and the R.java files in gen."""
    with zipfile.ZipFile(ap) as z:
        entries = [(info, bytearray(z.read(info))) for info in z.infolist()]
    with zipfile.ZipFile(ap, "w") as z:
        for info, data in entries:
            if info.filename == "resources.arsc":
                swap_arsc(data)
            elif data[:4] == b"\x03\x00\x08\x00":
                swap_xml(data)
            z.writestr(info, bytes(data))
    for path in glob.glob(os.path.join(gen, "**/R.java"), recursive=True):
        text = re.sub(r"0x7f0([14])([0-9a-f]{4})", lambda m: "0x7f0%d%s" % (5 ^ int(m.group(1)), m.group(2)),
                      open(path, encoding="utf-8").read())
        for array in re.findall(r"int\[\]\s+\w+\s*=\s*\{([^}]*)\}", text):
            values = [int(v, 16) for v in re.findall(r"0x[0-9a-f]+", array)]
            assert values == sorted(values), f"unsorted styleable in {path}"
        open(path, "w", encoding="utf-8").write(text)


def main():
    aars = sorted(glob.glob(os.path.join(target, "aar/*")))
    packages = set(project_r_packages())
    res_app = os.path.join(target, "res-app")  # src/main/res with the type ids 0x01 and 0x04 swapped in public.xml
    shutil.rmtree(res_app, ignore_errors=True)
    shutil.copytree(os.path.join(top, "src/main/res"), res_app)
    public = os.path.join(res_app, "values/public.xml")
    text = re.sub(r'id="0x7f0([14])', lambda m: 'id="0x7f0%d' % (5 ^ int(m.group(1))), open(public).read())
    open(public, "w").write(text)
    res_dirs = [res_app]
    stamp = os.path.join(target, "aar/.mended")
    for aar in aars:
        res = os.path.join(aar, "res")
        if os.path.basename(aar).startswith("com.android.support-"):
            res = None  # the old support library's resources stand again in androidx.core; its classes stay
        elif os.path.isdir(res) and not os.path.exists(stamp):
            mend(res)
        if res and os.path.isdir(res):
            res_dirs.append(res)
        m = os.path.join(aar, "AndroidManifest.xml")
        if os.path.exists(m):
            packages.add(re.search(r'package="([^"]+)"', open(m, encoding="utf-8").read()).group(1))
    open(stamp, "w").close()
    app = re.search(r'package="([^"]+)"', open(manifest, encoding="utf-8").read()).group(1)
    packages.discard(app)
    gen = os.path.join(target, "generated-sources/r")
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    ap = os.path.join(target, "resources.ap_")
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors", "-M", manifest,
           "-I", framework, "-J", gen, "-F", ap, "--extra-packages", ":".join(sorted(packages))]
    for d in res_dirs:
        cmd += ["-S", d]
    subprocess.run(cmd, check=True)
    swap_types(ap, gen)
    config = os.path.join(target, "classes/com/android/tools")
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, "test_config.properties"), "w") as f:
        f.write(f"android_merged_manifest={manifest}\nandroid_resource_apk={ap}\nandroid_custom_package={app}\n")


main()
