#!/usr/bin/env python3
"""Build step (exec, generate-sources): links the app's and the AARs' resources with Debian's aapt.

Mends the unpacked AAR resources under target/aar/ so that aapt v1 (API 29) reads them, then writes
target/generated-sources/r (R for the app, every AAR package and every project package that uses an R and has
no given R.java), target/resources.ap_, and Robolectric's com/android/tools/test_config.properties.
"""
import glob, os, re, shutil, subprocess, sys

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


def main():
    aars = sorted(glob.glob(os.path.join(target, "aar/*")))
    packages = set(project_r_packages())
    res_dirs = [os.path.join(top, "src/main/res")]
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
    config = os.path.join(target, "classes/com/android/tools")
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, "test_config.properties"), "w") as f:
        f.write(f"android_merged_manifest={manifest}\nandroid_resource_apk={ap}\nandroid_custom_package={app}\n")


main()
